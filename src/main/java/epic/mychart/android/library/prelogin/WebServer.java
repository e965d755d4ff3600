package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.BrandingColors;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * The health system's server the app signs in to: its URL (a setting, defaulting to a resource
 * value), the organization it belongs to, and what this device remembers for it.
 */
public class WebServer implements IPEOrganization {
    /**
     * Keys inside the PREFERENCES file; renaming one leaves values saved under the old key unread.
     */
    static final String PREFERENCES = "WebServer.Preferences";
    static final String KEY_URL = "url";
    static final String KEY_USERNAME = "username";
    static final String KEY_PASSCODE_ENABLED = "passcodeEnabled";
    static final String KEY_FINGERPRINT_ENABLED = "fingerprintEnabled";
    static final String KEY_AUTH_TOKEN = "authToken";

    /**
     * One instance per application context, shared by every caller; replaced when a different
     * application context is seen.
     */
    private static WebServer current;

    private final Context context;
    private final SharedPreferences preferences;
    private final String defaultUrl;
    private final String organizationId;
    private final String name;
    private final String websiteName;
    /**
     * Every branded color lookup goes to BrandingColors; this object holds no colors of its own.
     */
    private final IPETheme theme = BrandingColors::getBrandedColor;

    private WebServer(Context context) {
        this.context = context;
        // The preferences are shared by every WebServer built on the same context, so a replaced
        // instance still sees earlier values.
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        defaultUrl = context.getString(R.string.wp_server_url);
        organizationId = context.getString(R.string.wp_server_organization_id);
        name = context.getString(R.string.wp_server_organization_name);
        websiteName = context.getString(R.string.wp_server_website_name);
    }

    public static synchronized WebServer getCurrentServer(Context context) {
        // Compared by identity with the application context, so an Activity passed in still
        // matches the cached instance.
        if (current == null || current.context != context.getApplicationContext()) {
            current = new WebServer(context.getApplicationContext());
            // A new instance tells UrlProvider its URL at once, so requests never run against a
            // URL from an earlier instance.
            current.publishUrl();
        }
        return current;
    }

    /**
     * Points the app at another server URL, e.g. "https://host/MyChart/".
     */
    public static synchronized void setCurrentServerUrl(Context context, String url) {
        WebServer server = getCurrentServer(context);
        // Must come before publishUrl, which reads the URL back from the preferences; commit
        // writes synchronously.
        server.preferences.edit().putString(KEY_URL, url).commit();
        server.publishUrl();
    }

    private void publishUrl() {
        // Keeps UrlProvider's Interconnect URL equal to getWebServicesUrl; call again whenever the
        // stored URL changes.
        UrlProvider.getInstance().setUrl(UrlType.Interconnect, getWebServicesUrl());
    }

    /**
     * The server's base URL, ending in a slash.
     */
    public String getUrl() {
        // A stored URL wins; with none stored, the resource default is used.
        return preferences.getString(KEY_URL, defaultUrl);
    }

    /**
     * The base of the server's web services; paths are appended to it without a separator.
     */
    public String getWebServicesUrl() {
        return getUrl() + "api";
    }

    /**
     * The user name last signed in with on this server, for secondary sign-in.
     */
    public String getUsername() {
        // Null when nothing was saved.
        return preferences.getString(KEY_USERNAME, null);
    }

    public void setUsername(String username) {
        // apply writes in the background; the value is readable at once.
        preferences.edit().putString(KEY_USERNAME, username).apply();
    }

    public boolean isPasscodeEnabled() {
        // False until the key has been written.
        return preferences.getBoolean(KEY_PASSCODE_ENABLED, false);
    }

    public boolean isFingerprintEnabled() {
        return preferences.getBoolean(KEY_FINGERPRINT_ENABLED, false);
    }

    String getAuthToken() {
        return preferences.getString(KEY_AUTH_TOKEN, null);
    }

    @Override
    public String getOrganizationId() {
        return organizationId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getWebsiteName() {
        return websiteName;
    }

    /**
     * A feature is available when the signed-in user's server lists it as enabled.
     */
    @Override
    public boolean isFeatureAvailable(SupportedFeature feature) {
        IPEUser user = AppUtils.getUser();
        // The enum constant's name, e.g. "HOME_PAGE", is the key the user's server list is matched
        // on. With no user, every feature reads as unavailable.
        return user != null && user.isFeatureEnabled(feature.name());
    }

    @Override
    public IPETheme getTheme() {
        return theme;
    }

    @Override
    public String getCustomString(Context context, OrganizationCustomString customString) {
        return CustomStrings.lookupString(context, CustomStrings.StringType.getStringType(customString));
    }

    /**
     * Organizations without the home page have no walkthrough of it.
     */
    @Override
    public boolean shouldSkipOnboarding(Context context) {
        // With no signed-in user this is always true.
        return !isFeatureAvailable(SupportedFeature.HOME_PAGE);
    }
}
