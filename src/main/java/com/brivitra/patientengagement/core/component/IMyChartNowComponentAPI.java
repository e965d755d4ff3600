package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;

import java.util.List;
import java.util.Map;

/**
 * MyChart Now entry points. Several factories return null, so callers must handle a missing
 * fragment, switcher or intent.
 */
public interface IMyChartNowComponentAPI extends IComponentAPI {

    /**
     * Create an instance of the MyChart Now list Fragment
     *
     * @param patientContext the patient context
     * @return the instance of the MyChart Now list Fragment
     */
    @Nullable
    Fragment createMyChartNowFragment(@NonNull PatientContext patientContext);

    /**
     * Checks if MyChart Now access enabled
     *
     * @return whether or not MyChart Now access permission enabled.
     */
    boolean isMyChartNowAvailable();

    /**
     * @param patientContext the patient context
     * @return The A{@link ComponentAccessResult} indicating access status
     */
    @NonNull
    ComponentAccessResult checkMyChartNowAccess(@NonNull PatientContext patientContext);

    /**
     * Create an instance of the MyChartNowActivities fragment with the given patient context
     *
     * @param patientContext the patient context
     * @return the MyChartNow activities fragment
     */
    @Nullable
    Fragment createActivitiesFragment(@NonNull PatientContext patientContext);

    /**
     * Create an instance of the MyChartNow activity switcher
     *
     * @param encounterContext the Encounter context
     * @param presentationId   the presentationId
     * @return the MyChartNow activities switcher
     */
    @Nullable
    IMyChartNowSwitcher createSwitcher(@NonNull EncounterContext encounterContext, @NonNull String presentationId);

    /**
     * Get the title of an activity
     * @param context the context
     * @param activityAccessor the activity accessor type identifier
     * @return's the resource title label corresponding to the particular activity accessor
     */
    @Nullable
    CharSequence getActivityTitle(Context context, String activityAccessor);

    /**
     * Returns null when no theme is known for the accessor.
     */
    @Nullable
    IMyChartNowItemFeedTheme getItemFeedTheme(String activityAccessor);

    /**
     * Null means no summary fragment could be created for this patient.
     */
    @Nullable
    Fragment createSummaryFragment(@NonNull PatientContext patientContext);

    /**
     * @return the list of MyChart Now activities
     */
    @NonNull
    List<String> getActivityNames();

    /**
     * Load activities and respond to processed data via the callback
     *
     * @param patientContext the context of the patient whose Now activities will be loaded
     * @param callback       the callback to respond to processed data
     */
    void loadActivities(final PatientContext patientContext, @NonNull final OnMyChartNowActivitiesLoaded callback);


    /**
     * Open an activity
     *
     * @param applicationContext the application context
     * @param encounterContext the encounter context
     * @param nowActivity The activity to open
     */
    void openEncounterActivity(@NonNull final Context applicationContext, @NonNull final EncounterContext encounterContext, @NonNull final String nowActivity);

    /**
     * Load Mychart now native data for a given patient
     *
     * @param context          the application context
     * @param patientContext the patient context
     * @param nowActivity      the activity whose data is loaded
     * @param callback         callback for WebService response
     */
    void loadMyChartNowData(@NonNull final Context context, @NonNull final PatientContext patientContext, @NonNull String nowActivity, @NonNull final OnWebServiceCompleteListener<String> callback);

    /**
     * @return the resource id for the default MyChart Now theme.
     */
    @StyleRes
    int getThemeResourceId(@NonNull final String accessor);

    /**
     * Clears the My Chart now service cache
     */
    void clearCache();

    /**
     * Toggle on and off the My Chart Now entry point.
     */
    void setMyChartNowEnabled(boolean toUserContext);

    /**
     * @param applicationContext the application context
     * @param person the person
     * @param myChartNowData the MyChart Now data
     * @return gets the intent to open specific MyChart Now activity
     */
    @Nullable
    Intent createMyChartNowIntent(@NonNull final Context applicationContext, @NonNull final IPEPerson person, @NonNull final Map<String, String> myChartNowData);

    /**
     * An enum describing possible MyChartNow presentation switcher contexts
     */
    enum MyChartNowSwitcherContext {
        /** Indicates that the switcher is being displayed in a patient (+1) context */
        Patient,
        /** Indicates that the switcher is being displayed in an encounter context */
        Encounter;
    }

    /**
     * The fragment and context may both be null, so callers check each one.
     */
    interface IMyChartNowSwitcher {
        @Nullable
        Fragment getFragment();
        @Nullable
        MyChartNowSwitcherContext getSwitcherContext();
    }

    /**
     * The color getters return the values as stored. The resolve methods take an optional Context
     * and return the colors or icon to draw.
     */
    interface IMyChartNowItemFeedTheme {

        /**
         * This value is a drawable resource id, not a color.
         */
        @DrawableRes
        int getIconResId();

        /**
         * The color getters return the stored values. Use the resolve methods when a Context is
         * available.
         */
        int getPrimaryColor();
        int getSecondaryColor();
        int getAccentColor();
        int getTextColor();

        /**
         * The Context may be null here.
         */
        int resolvePrimaryColor(@Nullable Context context);
        int resolveTextColor(@Nullable Context context);
        /**
         * Returns null when no icon can be resolved.
         */
        @Nullable
        Drawable resolveIcon(@Nullable Context context);
    }

    /**
     * This interface is used by MyChartNowSwitcher to report changes in MyChartNow context.
     */
    interface OnMyChartNowContextSwitchListener {
        /**
         * Called by MyChartNowSwitcher when the context is changed between patient and encounter.
         * @param switcherContext The new context.
         */
        void onContextSwitched(MyChartNowSwitcherContext switcherContext);
    }

    /**
     * This interface is used by MyChart NowComponentAPI to report changes in MyChart Now Entries.
     */
    interface OnMyChartNowActivitiesLoaded {
        /**
         * Called by MyChart NowComponentAPI when their is an error while retrieving MyChart Now activities
         */
        void myChartNowActivitiesError(int errorMessage);

        /**
         * Called by MyChart NowComponentAPI when the MyChart Now Activities have been listed
         */
        void myChartNowActivitiesLoaded(@Nullable List<String> activityNames);
    }
}
