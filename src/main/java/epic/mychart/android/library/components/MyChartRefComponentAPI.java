package epic.mychart.android.library.components;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This app is its own platform: it links no MyChart Reference accounts and has no secondary
 * login, and its setup is the home page's state, refreshed on request.
 */
public class MyChartRefComponentAPI implements IMyChartRefComponentAPI {
    /**
     * Every Reference-account entry point throws with this message. isFeatureEnabled returning
     * false is what tells callers not to reach them.
     */
    private static final String NOT_OFFERED = "MyChart Reference accounts are not part of this app";

    @Override
    public View createRefView(Context context, String popupTitleResourceId, String popupMessageResourceId, String webServiceName,
                              String contentDescription, String gridLabel, boolean isRegistrationEnabled, boolean isOlderMyChartRefApp,
                              boolean isOfflineAccessOk, boolean shouldShowForgottenPasscode, String setupMessageResourceId,
                              boolean hideLinesInDisplay, String currentVersion, String extraText) {
        throw new UnsupportedOperationException(NOT_OFFERED);
    }

    @Override
    public Intent createRefIntent(PatientContext patientContext, Context context, String chartUrl, String title,
                                  String backButtonTitle, String authenticatedEndpoint) {
        throw new UnsupportedOperationException(NOT_OFFERED);
    }

    @Override
    public Intent createRefLoginIntent(PatientContext patientContext, Context context, String authorizationEndpoint,
                                       String tokenEndpoint, boolean isCurrentlyAuthenticated) {
        throw new UnsupportedOperationException(NOT_OFFERED);
    }

    @Override
    public Intent createRefSettingsIntent(PatientContext patientContext, Context context, String authorizationSetupEndpoint) {
        throw new UnsupportedOperationException(NOT_OFFERED);
    }

    @Override
    public String getLinkText(String key) {
        throw new UnsupportedOperationException(NOT_OFFERED);
    }

    @Override
    public boolean isFeatureEnabled() {
        // This stays false, so the Reference-account entry points above are never offered.
        return false;
    }

    @Override
    public List<SecondaryLoginMethod> getSecondaryLoginMethods(Context appContext) {
        // The list is empty, never null.
        return Collections.emptyList();
    }

    @Override
    public boolean isBiometricAvailable() {
        return false;
    }

    @Override
    public void savePreference(String key, String value) {
        throw new UnsupportedOperationException(NOT_OFFERED);
    }

    /**
     * Nothing is stored, so there is nothing to clear.
     */
    @Override
    public void clearLoginState() {
    }

    /**
     * Refreshes the home page (its alerts), when the app has one.
     */
    @Override
    public void launchSetup(Context context) {
        IHomePageComponentAPI home = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        // With no home page component registered, this does nothing.
        if (home != null) {
            // The application context keeps the refresh from holding the calling activity.
            home.refreshHome(context.getApplicationContext());
        }
    }

    @Override
    public Locale getLocale() {
        // Both locales follow the device default at call time, so a change in the device language
        // takes effect without a restart.
        return Locale.getDefault();
    }

    @Override
    public Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    @Override
    public String getPlatformName(Context context) {
        // This is the app's label from its manifest, in the current language.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public Date parseDate(String dateString) {
        throw new UnsupportedOperationException(NOT_OFFERED);
    }
}
