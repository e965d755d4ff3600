package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The API for My Chart Reference component, which is used to authenticate users and access
 * content hosted within another app, My Chart.
 */
public interface IMyChartRefComponentAPI extends IComponentAPI {
    /**
     * An enum detailing authentication methods supported by the My Chart
     * Reference App
     */
    enum SecondaryLoginMethod {
        /**
         * These are the values that getSecondaryLoginMethods returns. Adding a constant adds a
         * possible result that callers must handle.
         */
        PASSCODE,
        FINGERPRINT,
        TOUCHID,
        FACEID
    }

    /**
     * Definition of a method for creating the views to display the linked My Chart accounts that a person has.
     * @param context The current contexts
     * @param popupTitleResourceId The title of the popup error
     * @param popupMessageResourceId The message of the popup error
     * @param webServiceName The name of the webservice
     * @param contentDescription The content description of the views
     * @param gridLabel The full label that will be places on top of the grid view
     * @param isRegistrationEnabled A bool for if registration is enabled
     * @param isOlderMyChartRefApp A bool for if the app is an older My Chart Reference app
     * @param isOfflineAccessOk A bool for if offline access is enabled
     * @param shouldShowForgottenPasscode A bool for if "Forgot Passcode" should be enabled
     * @param setupMessageResourceId The message to be displayed at the bottom of the list
     * @param hideLinesInDisplay A bool for if the lines between rows in the list should be hidden
     * @param currentVersion The current version of the My Chart Reference Platform, as a string
     * @param extraText Additional text for the views
     * @return The created view
     */
    View createRefView(Context context, @Nullable String popupTitleResourceId, @Nullable String popupMessageResourceId, @NonNull String webServiceName,
                       @Nullable String contentDescription, @Nullable String gridLabel, boolean isRegistrationEnabled, boolean isOlderMyChartRefApp,
                       boolean isOfflineAccessOk, boolean shouldShowForgottenPasscode, @Nullable String setupMessageResourceId, boolean hideLinesInDisplay,
                       String currentVersion, String extraText);

    /**
     * Method for creating an intent to launch the My Chart Reference View
     * @param patientContext The patient context
     * @param context The context
     * @param chartUrl The URL to the chart
     * @param title The title of the chart
     * @param backButtonTitle The title of the back button
     * @param authenticatedEndpoint The authenicated endpoint
     * @return The intent
     */
    Intent createRefIntent(@NonNull PatientContext patientContext, Context context, @Nullable String chartUrl, @Nullable String title,
                           @Nullable String backButtonTitle,
                           @Nullable String authenticatedEndpoint);

    /**
     * Method for creating an intent to launch the generic My Chart Reference login
     * view.
     * @param patientContext The patient context
     * @param context The current Android context
     * @param authorizationEndpoint The endpoint to direct the user at
     * @param tokenEndpoint The name of the token to register.
     * @param isCurrentlyAuthenticated The boolean for if you are currently authenticated
     * @return The created intent.
     */
    Intent createRefLoginIntent(@NonNull PatientContext patientContext, Context context, @Nullable String authorizationEndpoint, @Nullable String tokenEndpoint,
                                boolean isCurrentlyAuthenticated);

    /**
     * Method for creating an intent to launch the my chart reference settings view.
     * @param patientContext The patient context
     * @param context The current Android context
     * @param authorizationSetupEndpoint The endpoint for the settings
     * @return The created intent
     */
    Intent createRefSettingsIntent(@NonNull PatientContext patientContext, Context context, @Nullable String authorizationSetupEndpoint);

    /**
     * Returns the string associated with a given key in the remote My Chart Reference
     * component configuration file. Often used for localizing statically stored My Chart Reference
     * strings.
     * @param key the string to retrieve
     * @return the string identified by the key
     */
    String getLinkText(String key);

    /**
     * Is the feature enabled
     * @return boolean flag for if the My Chart Ref is enabled.
     */
    boolean isFeatureEnabled();

    /**
     * Method to get all of the currently enabled secondary login methods
     * @return The methods
     */
    List<SecondaryLoginMethod> getSecondaryLoginMethods(Context appContext);

    /**
     * Method to get if biometric login is available to the user even if they have not enabled it.
     * @return Boolean flag.
     */
    boolean isBiometricAvailable();

    /**
     * Method for setting a preference.
     * @param key The key to save
     * @param value The value to save
     */
    void savePreference(String key, String value);

    /**
     * Method for clearing the state of the user from the My Chart Reference component.
     */
    void clearLoginState();

    /**
     * Launches this platforms setup.
     */
    void launchSetup(Context context);

    /**
     * Gets this user's current locale, accounting for any populated locale settings.
     * @return The current locale.
     */
    Locale getLocale();

    /**
     * Gets this user's default locale, as dictated by this user's OS.
     * @return The default locale.
     */
    Locale getDefaultLocale();

    /**
     * @return The name of this platform.
     */
    String getPlatformName(Context context);

    /**
     * Parses a date from a string.
     * @param dateString The string to parse.
     * @return The parsed date, or null.
     */
    @Nullable
    Date parseDate(String dateString);
}
