/*
 * Implements the home page component contract: it inflates and binds the feed view, refreshes the
 * last bound view, decides on the onboarding overlay, checks access, and builds the home web
 * fragment and home URL. The last bound HomePageView is held only weakly, so refreshHome does
 * nothing once that view is collected or initializeHome has reset it. applicationContext is stored
 * by initializeHome and read by createOverlayFragment, so the default overlay logic shows nothing
 * until initializeHome has run.
 */
package com.brivitra.patientengagement.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.homepage.onboarding.OnboardingOverlayFragment;
import com.brivitra.patientengagement.homepage.onboarding.OnboardingView;

import java.lang.ref.WeakReference;

/**
 * The home page component: the feed view, its refresh, the onboarding overlay and the server's
 * home web page.
 */
public class HomePageComponentAPI implements IHomePageComponentAPI {
    /**
     * Used both as the web mode of the home web fragment and as the last segment of the home URL.
     */
    private static final String HOME_MODE = "home";

    /**
     * Starts empty, so refreshHome does nothing before the first bind.
     */
    private WeakReference<HomePageView> homeView = new WeakReference<>(null);
    private Context applicationContext;

    @Override
    public View createHomeViewForActivity(@NonNull Context applicationContext, @Nullable FragmentActivity activity, @NonNull UserContext userContext) {
        // Inflates with the activity when there is one, otherwise with the application context.
        return createHomeView(applicationContext, activity != null ? activity : applicationContext, userContext);
    }

    @Override
    public View createHomeViewForFragment(@NonNull Context applicationContext, @Nullable Fragment fragment, @NonNull UserContext userContext) {
        // Falls back to the application context when there is no fragment or it is not attached,
        // in which case getContext returns null.
        Context context = fragment != null && fragment.getContext() != null ? fragment.getContext() : applicationContext;
        return createHomeView(applicationContext, context, userContext);
    }

    private View createHomeView(Context applicationContext, Context context, UserContext userContext) {
        // Clears the weak reference first; bindHomeView then points it at the new view.
        initializeHome(applicationContext);
        // The root of this layout must be a HomePageView, because bindHomeView casts it.
        View view = LayoutInflater.from(context).inflate(R.layout.wp_hmp_home_view, null);
        // With no person given, the feed's patient comes from the current context or from the
        // user's own record.
        bindHomeView(view, userContext, null);
        return view;
    }

    /**
     * Starts the home page of a session: forgets the previous session's view.
     */
    @Override
    public void initializeHome(@NonNull Context context) {
        applicationContext = context.getApplicationContext();
        homeView = new WeakReference<>(null);
    }

    /**
     * Shows the feed of the person when it is a patient, else of the patient in view, else of the
     * user's own record.
     */
    @Override
    public void bindHomeView(@NonNull View view, @NonNull UserContext userContext, @Nullable IPEPerson peUser) {
        HomePageView home = (HomePageView) view;
        homeView = new WeakReference<>(home);
        OrganizationContext current = ContextProvider.getInstance().getCurrentContext();
        // Takes a person that is itself a patient first; otherwise, with a PatientContext as the
        // current context, that context's patient is used; else the user's own patient.
        IPEPatient patient = peUser instanceof IPEPatient ? (IPEPatient) peUser
                : current instanceof PatientContext ? ((PatientContext) current).getPatient() : userContext.getUser().getPatient();
        PatientContext patientContext = ContextProvider.getInstance().getPatientContext(userContext.getOrganization(), userContext.getUser(), patient);
        // bind starts the feed load at once.
        home.bind(patientContext);
    }

    @Override
    public void refreshHome(@NonNull Context applicationContext) {
        HomePageView home = homeView.get();
        if (home != null) {
            // Reloads the feed of the patient last bound to that view.
            home.load();
        }
    }

    /**
     * The onboarding walkthrough when asked for, or by default when the user has not completed it;
     * else none.
     */
    @Override
    public Fragment createOverlayFragment(UserContext userContext, HomepageOverlayType overlayType, IPEPerson person) {
        // Because && binds tighter than ||, ONBOARDING_SCREEN always shows the overlay, while
        // USE_DEFAULT_LOGIC also needs a stored application context and unfinished onboarding; any
        // other type gives null.
        boolean show = overlayType == HomepageOverlayType.ONBOARDING_SCREEN
                || overlayType == HomepageOverlayType.USE_DEFAULT_LOGIC && applicationContext != null
                && !OnboardingView.hasCompletedOnboarding(applicationContext, userContext);
        return show ? OnboardingOverlayFragment.newInstance(userContext) : null;
    }

    @Override
    public ComponentAccessResult checkHomeAccess(@NonNull UserContext userContext) {
        // Checked before the organization, so a signed-out user gets NOT_AUTHENTICATED rather than
        // a feature result.
        if (userContext.getUser() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        if (!userContext.getOrganization().isFeatureAvailable(SupportedFeature.HOME_PAGE)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public ComponentAccessResult checkOverlayAccess(@NonNull UserContext userContext) {
        return userContext.getUser() == null ? ComponentAccessResult.NOT_AUTHENTICATED : ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public MyChartWebViewFragment createHomeWebFragment(@NonNull UserContext userContext, @NonNull PatientContext patientContext, Context context) {
        // Opens the home mode with a close button and no further arguments.
        return MyChartWebViewFragment.newInstance(new MyChartWebArgs(userContext, patientContext, HOME_MODE, null), null, null,
                MyChartWebViewFragment.ButtonStyle.CLOSE);
    }

    /**
     * The home page of the patient's MyChart website, which sits beside the web-service address
     * ({@code <site>/api} gives {@code <site>/mobile/home}).
     */
    @Override
    public String getHomeUrl(@NonNull PatientContext currentPatient, Context applicationContext) {
        // Tries the patient's address, then the user's, then the app-wide default, keeping the
        // first one that is not blank.
        String url = currentPatient.getPatient() == null ? null : currentPatient.getPatient().getWebServiceUrl(UrlType.Interconnect);
        if (StringUtils.isBlank(url)) {
            url = currentPatient.getUser().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(url)) {
            url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        // Keeps everything up to and including the last slash, so an address that already ends in
        // a slash loses nothing and only gets the suffix added.
        return url.substring(0, url.lastIndexOf('/') + 1) + "mobile/" + HOME_MODE;
    }
}
