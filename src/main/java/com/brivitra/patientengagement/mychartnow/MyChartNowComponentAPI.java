/*
 * Implements the Now component: access checks gate the fragment factories, activity-name helpers
 * map strings to ActivityKind, and NowInfo is loaded per patient context. loadActivities and
 * loadMyChartNowData both go through fetchNowInfo, which answers from a 60-second cache or runs
 * the current-context web service, wrapping the listener in NowInfoLoadedCallback along with this
 * instance. cacheNowInfo stores fresh results. ActivitiesLoadedCallback later calls
 * collectActivityDescriptors to filter features by encounter security. The enabled flag is only
 * written by setMyChartNowEnabled and read by isMyChartNowAvailable.
 */
package com.brivitra.patientengagement.mychartnow;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.BedsideContext;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.mychartnow.ui.ActivitySwitcherFactory;
import com.brivitra.patientengagement.mychartnow.ui.FeedFragmentFactory;
import com.brivitra.patientengagement.mychartnow.ui.ActivityListFragmentFactory;
import com.brivitra.patientengagement.mychartnow.ui.StatusFragmentFactory;
import com.brivitra.patientengagement.mychartnow.models.Feature;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowInfo;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivityType;
import com.brivitra.patientengagement.mychartnow.models.FeedThemeItem;
import com.brivitra.patientengagement.mychartnow.models.ActivityKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the IMyChartNowComponentAPI.
 */
public class MyChartNowComponentAPI implements IMyChartNowComponentAPI {

    /**
     * Keyed by PatientContext in a HashMap, so hits depend on that class's equality.
     * loadMyChartNowData swaps encounter contexts for patient contexts before using it.
     */
    private HashMap<PatientContext, CachedNowInfo> cache = new HashMap<>();
    /**
     * Starts false, so isMyChartNowAvailable reports false until setMyChartNowEnabled(true) is
     * called.
     */
    private boolean enabled = false;

    /**
     * Pairs a NowInfo with the wall-clock time it was stored, so getCachedNowInfo can age it out.
     */
    private class CachedNowInfo {

        private Long loadedAt;
        private NowInfo info;

        CachedNowInfo(NowInfo info) {
            this.info = info;
            this.loadedAt = System.currentTimeMillis();
        }

        NowInfo getInfo() {
            return info;
        }

        /**
         * The limit is strict: an entry stored at time t is still valid at t+60000 ms and expires
         * at t+60001 ms.
         */
        boolean isExpired() {
            return System.currentTimeMillis() - loadedAt > 60 * 1000;
        }
    }

    @Override
    public IMyChartNowSwitcher createSwitcher(EncounterContext encounterContext, String activity) {
        // The activity string is converted to a FeatureActivityType before the switcher factory
        // sees it.
        return ActivitySwitcherFactory.newInstance(encounterContext, FeatureActivityType.enumFromActivity(activity));
    }

    @Override
    public int getThemeResourceId(String activity) {
        // Unrecognised activity strings yield 0 rather than an icon resource.
        ActivityKind mcnActivity = ActivityKind.getValueFromString(activity);
        if(mcnActivity == null) {
            return 0;
        }

        return mcnActivity.getIcon();
    }

    @Override
    public ComponentAccessResult checkMyChartNowAccess(PatientContext patientContext) {
        // A missing context or patient counts as not authenticated. A patient with a blank Now
        // activity is treated as lacking security, and any non-blank activity is allowed without
        // further checks.
        if (patientContext == null || patientContext.getPatient() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        String activity = patientContext.getPatient().getMyChartNowActivity();
        if (StringUtils.isBlank(activity)) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment createMyChartNowFragment(PatientContext patientContext) {
        // The three fragment factories share this gate and return null instead of a fragment for
        // any result other than ACCESS_ALLOWED.
        if (checkMyChartNowAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        return StatusFragmentFactory.getInstance(patientContext);
    }

    @Override
    public Fragment createActivitiesFragment(PatientContext patientContext) {
        if (checkMyChartNowAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        return ActivityListFragmentFactory.getInstance(patientContext);
    }

    @Override
    public boolean isMyChartNowAvailable() {
        return enabled;
    }

    @Override
    public List<String> getActivityNames() {
        List<String> names = new ArrayList<>();
        // Every ActivityKind except None is included, in the enum's declaration order.
        for (ActivityKind type : ActivityKind.values()) {
            if (type != ActivityKind.None) {
                names.add(ActivityKind.getStringFromValue(type));
            }
        }
        return names;
    }

    @Override
    public void clearCache() {
        // Emptying the cache makes the next fetchNowInfo for any context go to the web service.
        cache.clear();
    }

    @Override
    public Fragment createSummaryFragment(PatientContext patientContext) {
        if (checkMyChartNowAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        return FeedFragmentFactory.getInstance(patientContext);
    }

    @Override
    public void loadActivities(final PatientContext patientContext, final OnMyChartNowActivitiesLoaded listener) {
        // Only the patient and user are required here; the organization is not checked, although
        // collectActivityDescriptors reads it later.
        if (patientContext != null && patientContext.getPatient() != null && patientContext.getUser() != null) {

            fetchNowInfo(patientContext, new ActivitiesLoadedCallback(this, listener, patientContext), new ActivitiesErrorCallback(this, patientContext, listener));

        } else {
            // With no patient or user, the listener is called synchronously with null rather than
            // an empty list.
            listener.myChartNowActivitiesLoaded(null);
        }
    }

    @Override
    public IMyChartNowItemFeedTheme getItemFeedTheme(String activity) {
        return new FeedThemeItem(activity);
    }

    /**
     * Returns an empty list when the info, its encounter, the resolved encounter context or the
     * feature list is missing. Otherwise it adds one descriptor per feature that passes the
     * filters, so two features of the same type give two entries.
     */
    ArrayList<String> collectActivityDescriptors(NowInfo info, PatientContext patientContext) {
        ArrayList<String> list = new ArrayList<>();

        if (info != null) {
            NowEncounter encounter = info.getEncounter();
            if (encounter != null) {
                // The list form is invoked with just this encounter before the single-encounter
                // lookup below, and its return value is not kept.
                ContextProvider.getInstance().getEncounterContexts(patientContext.getOrganization(), patientContext.getUser(), patientContext.getPatient(), Collections.singletonList(encounter));
                BedsideContext context = ContextProvider.getInstance().getEncounterContext(patientContext.getOrganization(), patientContext.getUser(), patientContext.getPatient(), encounter);

                if (context != null) {
                    ArrayList<Feature> features = encounter.getFeatures();
                    if (features != null) {
                        for (Feature feature : features) {
                            if (feature == null) {
                                continue;
                            }

                            FeatureActivityType type = feature.getActivityType();
                            // Null features, features without an activity type, and types the
                            // encounter context lacks security for are all skipped.
                            if (type == null || !type.hasSecurityForEncounter(context)) {
                                continue;
                            }

                            // A type with no descriptor adds nothing rather than a null entry.
                            String description = FeatureActivityType.getFeatureActivityDescriptor(feature.getActivityType());
                            if (description != null) {
                                list.add(description);
                            }

                        }
                    }
                }
            }
        }

        return list;
    }

    @Override
    public Intent createMyChartNowIntent(Context context, IPEPerson person, Map<String, String> params) {

        // Missing arguments or a params map without "mode" yield a null intent.
        if(person == null || context == null || params == null || !params.containsKey("mode")) {
            return null;
        }

        // Copying the map lets "mode" be removed without changing the caller's map. The remaining
        // entries become the deep link's parameters.
        HashMap<String, String> savedValues = new HashMap<>(params);
        String mode = savedValues.get("mode");
        savedValues.remove("mode");
        // Only "telehealth" is mapped, ignoring case. For example, "TeleHealth" becomes
        // "fdiredirect", while any other mode returns null before the deep-link API is looked up.
        String internalMode = mapModeToDeepLink(mode);
        if(internalMode == null) {
            return null;
        }

        // Returns null when no deep-link component is registered with ComponentAPIProvider, or
        // when it cannot build a URL.
        IDeepLinkComponentAPI deepLinkComponentAPI = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
        if(deepLinkComponentAPI == null) {
            return null;
        }

        String url = deepLinkComponentAPI.buildDeepLinkUrl(internalMode, savedValues);
        if(url == null) {
            return null;
        }

        return deepLinkComponentAPI.getDeepLinkIntent(url, person, context);
    }

    /**
     * Maps an external mode name to the internal deep-link mode, or null when the mode has no
     * mapping.
     */
    private static String mapModeToDeepLink(String mode) {
        if("telehealth".equalsIgnoreCase(mode)) {
            return "fdiredirect";
        }
        return null;
    }

    @Override
    public CharSequence getActivityTitle(Context context, String activity) {
        // Returns null for an unrecognised activity string, where getThemeResourceId returns 0.
        ActivityKind mcnActivity = ActivityKind.getValueFromString(activity);
        if(mcnActivity == null) {
            return null;
        }

        return mcnActivity.getOtherActivityListTitle(context);
    }

    @Override
    public void setMyChartNowEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public synchronized void openEncounterActivity(Context context, EncounterContext encounterContext, String activity) {
        Intent intent = new Intent("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED");
        intent.putExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ENCOUNTER", encounterContext);
        intent.putExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ACTIVITY", activity);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void loadMyChartNowData(Context context, PatientContext patientContext, String activity, OnWebServiceCompleteListener<String> listener) {
        // A null context or activity returns without ever calling the listener.
        if (patientContext == null || activity == null) {
            return;
        }
        if (patientContext instanceof EncounterContext) {
            // Encounter contexts are replaced by the patient-level context for the same
            // organization, user and patient. The cache lookup and web request then use that
            // context rather than the encounter's.
            patientContext = ContextProvider.getInstance().getPatientContext(patientContext.getOrganization(), patientContext.getUser(), patientContext.getPatient());
        }

        final FeatureActivityType type = FeatureActivityType.enumFromActivity(activity);
        fetchNowInfo(patientContext, new ActivityDescriptionCallback(this, listener, type, context, patientContext), new ActivityDescriptionErrorCallback(this, listener));
    }

    /**
     * On a cache hit the listener is called synchronously on the caller's thread. On a miss, the
     * completion goes through NowInfoLoadedCallback, while errors go straight to errListener. The
     * request always asks for all features (true).
     */
    public void fetchNowInfo(final PatientContext patientContext, OnWebServiceCompleteListener<NowInfo> listener, OnWebServiceErrorListener errListener) {

        NowInfo info = getCachedNowInfo(patientContext);

        if (info != null) {
            listener.onWebServiceComplete(info);
        } else {
            NowWebServices services = NowWebServiceFactory.getInstance();
            services.createCurrentContextService(patientContext, true)
                    .setOnCompleteListener(new NowInfoLoadedCallback(this, patientContext, listener))
                    .setOnErrorListener(errListener)
                    .run();
        }
    }

    /**
     * Any earlier entry for the context is dropped, and the new entry is timestamped now,
     * restarting its 60-second lifetime.
     */
    void cacheNowInfo(PatientContext patientContext, NowInfo info) {
        CachedNowInfo existing = cache.get(patientContext);
        if (existing != null) {
            cache.remove(patientContext);
        }

        cache.put(patientContext, new CachedNowInfo(info));
    }

    /**
     * A null context never hits the cache. An expired entry is removed on read, so the caller
     * fetches again.
     */
    private NowInfo getCachedNowInfo(PatientContext patientContext) {
        if (patientContext == null) {
            return null;
        }

        CachedNowInfo info = cache.get(patientContext);
        if (info == null) {
            return null;
        }

        if (info.isExpired()) {
            cache.remove(patientContext);
            return null;
        } else {
            return info.getInfo();
        }
    }
}
