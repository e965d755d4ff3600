package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Home page entry points. Home views need a UserContext, and the overlay type selects the fragment
 * that createOverlayFragment builds.
 */
public interface IHomePageComponentAPI extends IComponentAPI {

    /**
     * Create a HomepageView for an activity
     *
     * @param applicationContext the application context
     * @param activity       the activity
     * @return the view and webview binding to that activity
     */
    View createHomeViewForActivity(@NonNull Context applicationContext, @Nullable FragmentActivity activity, @NonNull UserContext userContext);

    /**
     * Create a HomepageView for a fragment
     *
     * @param applicationContext the application context
     * @param fragment       the fragment
     * @return the view and webview binding to that fragment
     */
    View createHomeViewForFragment(@NonNull Context applicationContext, @Nullable Fragment fragment, @NonNull UserContext userContext);

    /**
     * @param context the application context
     */
    void initializeHome(@NonNull Context context);

    /**
     * @param view the homepage view
     */
    void bindHomeView(@NonNull View view, @NonNull UserContext userContext, @Nullable IPEPerson peUser);

    /**
     * Refresh the homepage. If homepage is not yet loaded, it will load it
     *
     * @param applicationContext the application context
     */
    void refreshHome(@NonNull Context applicationContext);


    /**
     * Creates a Fragment to be shown as an overlay of the Homepage. The fragment to be created depends on the provided identifier.
     *
     * @return the lightsheet fragment
     */
    Fragment createOverlayFragment(UserContext userContext, HomepageOverlayType overlayType, IPEPerson person);

    /**
     * Checks for access permissions for homepage
     *
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkHomeAccess(@NonNull UserContext userContext);

    /**
     * Checks for access permissions for lightsheet
     *
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkOverlayAccess(@NonNull UserContext userContext);
    /**
     * Creates a WebViewFragment from the homepage url
     *
     * @return the created web fragment
     */
    MyChartWebViewFragment createHomeWebFragment(@NonNull UserContext userContext, @NonNull PatientContext patientContext, Context context);
    /**
     * Get the webview url used for loading the homepage. If the homepage url does not have the API call for the user, it will be added
     *
     * @param applicationContext the application context
     * @return the homepage url
     */
    String getHomeUrl(@NonNull PatientContext currentPatient, Context applicationContext);


    /**
     * An enum describing possible homepage overlay fragment types
     */
    enum HomepageOverlayType {
        /** Indicates that no overlay should be shown */
        NONE(0),
        /** Indicates that the default overlay logic should be used */
        USE_DEFAULT_LOGIC(1),
        /** Indicates that the Proxy Splash Screen should be shown */
        PROXY_SPLASH_SCREEN(2),
        /** Indicates that the Onboarding Screen should be shown */
        ONBOARDING_SCREEN(3);

        /**
         * The numeric id is separate from the ordinal, so reordering constants does not change
         * fromId results.
         */
        private int _id;

        HomepageOverlayType(int id) {
            _id = id;
        }

        /**
         * Unknown ids fall back to NONE instead of throwing. For example fromId(2) gives
         * PROXY_SPLASH_SCREEN and fromId(9) gives NONE.
         */
        public static HomepageOverlayType fromId(int id) {
            for (HomepageOverlayType type : HomepageOverlayType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return NONE;
        }

        public int getId() {
            return _id;
        }

    }
}
