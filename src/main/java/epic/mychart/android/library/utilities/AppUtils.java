package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.LogEntry;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.general.SessionTimer;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.springboard.CustomFeature;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The app's session (the signed-in user and the patients they may access), its stored values,
 * and signing out; and the current session as the core's contexts see it.
 */
public class AppUtils {
    private static final String PREFERENCES = "AppUtils.Preferences";
    /**
     * Set by initialize; saveValue, getValue and the stored-value steps of performLogout need it
     * set first.
     */
    private static Context context;
    private static AuthenticateResponse user;
    private static final List<PatientAccess> patients = new ArrayList<>();
    /**
     * True without a session; false from startSession until performLogout clears the session.
     */
    private static boolean samlLogoutComplete = true;

    /**
     * Called at the app's start, when there is no session yet.
     */
    public static synchronized void initialize(Context applicationContext) {
        context = applicationContext;
        user = null;
        patients.clear();
        ContextProvider.getInstance().clearSession();
    }

    public static Context getContext() {
        return context;
    }

    public static void saveValue(String key, String value) {
        // commit writes synchronously, so the value is stored when this returns.
        preferences().edit().putString(key, value).commit();
    }

    public static String getValue(String key) {
        // Null for a key never saved or removed at logout.
        return preferences().getString(key, null);
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The feature set of the stored ticket, as a number, or null.
     */
    public static String getStoredFeatureSet() {
        // Saved by startSession and removed by performLogout.
        return getValue("keep_sFeatureSet");
    }

    public static boolean isFeatureEnabled(AuthenticateResponse.SessionFeatures feature) {
        AuthenticateResponse signedIn = getSignedInUser();
        return signedIn != null && signedIn.isFeatureEnabled(feature.name());
    }

    /**
     * How long a request to the server may take, in milliseconds.
     */
    public static int getRequestTimeout() {
        // 60000 ms, one minute.
        return 60000;
    }

    /**
     * The first length bytes in Base64, on one line.
     */
    public static String base64Encode(byte[] bytes, int length) {
        // Encodes bytes 0 to length-1 with no line breaks; e.g. 3 bytes give 4 characters.
        return Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP);
    }

    public static void log(LogEntry entry) {
        Log.i("MyChart", entry.toString());
    }

    public static void closeStream(InputStream in) {
        try {
            // A null stream is accepted, and a failure to close is ignored.
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
            // nothing left to read
        }
    }

    /**
     * Starts the session of a signed-in user: stores the ticket and fills the context provider
     * with the organization, the user and the first patient.
     */
    public static synchronized void startSession(WebServer server, AuthenticateResponse signedInUser, List<PatientAccess> accessiblePatients) {
        user = signedInUser;
        patients.clear();
        patients.addAll(accessiblePatients);
        // The feature set is stored as its number in text, read back by getStoredFeatureSet.
        saveValue("keep_sFeatureSet", String.valueOf(signedInUser.getFeatureSet().getValue()));
        signedInUser.setLoggedIn(true);
        // The ticket becomes the MyChart token that createWebService sends as authorization.
        signedInUser.setToken(signedInUser.getTicket(), TokenType.MyChart);
        samlLogoutComplete = false;
        // The first patient is the one in view, or none when the list is empty.
        ContextProvider.getInstance().setSession(server, signedInUser, patients, patients.isEmpty() ? null : patients.get(0));
    }

    /**
     * The sign-in reply of the session's user, or null without a session.
     */
    public static synchronized AuthenticateResponse getSignedInUser() {
        return user;
    }

    public static synchronized List<PatientAccess> getPatients() {
        // A copy, so later session changes do not show through and callers cannot change the list.
        return Collections.unmodifiableList(new ArrayList<>(patients));
    }

    /**
     * The patient at that position of the user's list, or null.
     */
    public static synchronized IPEPatient getPatient(int index) {
        // Any index out of range, negative included, gives null instead of throwing.
        return index >= 0 && index < patients.size() ? patients.get(index) : null;
    }

    /**
     * Why the user may not see the patient's record.
     */
    public static String getRefusalDetails(Context context, PatientAccess patient) {
        String reason = patient.getRefusalReason();
        // The server's reason when it has one, else the default text.
        return StringChecks.isNullOrEmpty(reason) ? context.getString(R.string.wp_patient_refusal_default_details) : reason;
    }

    /**
     * Ends the session on the server and in the app, telling the app's logout listener.
     *
     * @param forgetUsername also forget the user name remembered for secondary sign-in
     * @param showLogin open the sign-in screen afterwards
     */
    public static void performLogout(Activity activity, boolean forgetUsername, boolean showLogin) {
        WPAPIAuthentication.IWPOnLogoutListener listener = WPAPIAuthentication.getOnLogoutListener();
        if (listener != null) {
            // The listener hears of the start before any work, and of the finish only after the
            // local session is cleared.
            listener.onLogoutStarted(activity);
        }
        String ticket = TokenStore.getToken();
        // The server is told only while a token is held; the request's reply is not read.
        if (ticket != null) {
            IWebService<Void> logout = new WebService<>(false);
            logout.setUrl(MyChartManager.getUrlForWebServices() + "/Authentication/Logout");
            logout.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            logout.setAuthorization("MyChart " + ticket);
            logout.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            logout.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, Void.class, null));
            logout.run();
        }
        // The local session is cleared in one lock, so readers see either the whole session or
        // none.
        synchronized (AppUtils.class) {
            user = null;
            patients.clear();
            // Drops the stored ticket and feature set so they do not outlive the session.
            preferences().edit().remove("keep_sTicket").remove("keep_sFeatureSet").commit();
            ContextProvider.getInstance().clearSession();
            samlLogoutComplete = true;
        }
        SessionTimer.stop();
        if (listener != null) {
            listener.onLogoutFinished(activity);
            // canDismissUI is called only when the app draws its own sign-in UI.
            if (listener.shouldUseCustomUI()) {
                listener.canDismissUI();
            }
        }
        // Without a context from initialize these steps are skipped.
        if (forgetUsername && context != null) {
            WebServer.getCurrentServer(context).setUsername(null);
        }
        if (showLogin && context != null) {
            // The stored context is the application's, not an activity's, so a new task is
            // required to start an activity from it.
            context.startActivity(WPAPIAuthentication.makeLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void signOut(Context context, boolean forgetUsername, boolean showLogin) {
        // A context that is not an activity reaches the logout listener as null.
        performLogout(context instanceof Activity ? (Activity) context : null, forgetUsername, showLogin);
    }

    public static synchronized boolean isSamlLogoutComplete() {
        return samlLogoutComplete;
    }

    public static void trackView(String documentId) {
        logDocumentAccess(documentId, "View");
    }

    public static void reportDocumentDownloaded(String documentId) {
        logDocumentAccess(documentId, "Download");
    }

    /**
     * Tells the server that the patient in view opened or saved a document.
     */
    private static void logDocumentAccess(String documentId, String action) {
        // Without a patient in view the request uses the user's URL; without a signed-in user
        // nothing is sent.
        PatientContext patientContext = getPatientContext();
        IWebService<Void> service = createWebService(patientContext == null ? null : patientContext.getPatient(),
                "DocumentCenter/LogDocumentAccess", Void.class);
        if (service != null) {
            service.addParameter("DocumentID", documentId);
            service.addParameter("Action", action);
            service.run();
        }
    }

    /**
     * The file URI of a local path, or null for none.
     */
    public static Uri getFileUri(String path) {
        return path == null ? null : Uri.fromFile(new File(path));
    }

    /**
     * The base of the current server's web services.
     */
    public static String getWebServiceUrl() {
        return MyChartManager.getUrlForWebServices();
    }

    /**
     * The types of alert shown over the app's screens: the visits'.
     */
    public static Set<String> getAlertOptions() {
        return Collections.singleton("Appointment");
    }

    /**
     * Drops the features the app cannot open: those of a type it does not know.
     */
    public static void filterFeatures(ArrayList<CustomFeature> features) {
        // Removes through the iterator, changing the list in place without a concurrent
        // modification error.
        Iterator<CustomFeature> iterator = features.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getFeatureType() == null) {
                iterator.remove();
            }
        }
    }

    public static IPEOrganization getOrganization() {
        OrganizationContext context = ContextProvider.getInstance().getOrganizationContext();
        return context == null ? null : context.getOrganization();
    }

    public static IPEUser getUser() {
        OrganizationContext context = ContextProvider.getInstance().getCurrentContext();
        // Null when the current context is not a user context, even if an organization is set.
        return context instanceof UserContext ? ((UserContext) context).getUser() : null;
    }

    /**
     * The context of the patient in view, or null without a session.
     */
    public static PatientContext getPatientContext() {
        OrganizationContext context = ContextProvider.getInstance().getCurrentContext();
        return context instanceof PatientContext ? (PatientContext) context : null;
    }

    /**
     * The identifier of the patient in view, or null without a session.
     */
    public static String getCurrentIdentifier() {
        PatientContext context = getPatientContext();
        return context == null || context.getPatient() == null ? null : context.getPatient().getIdentifier();
    }

    public static boolean isCareTeamDirectEnabled() {
        IPEUser user = getUser();
        return user != null && user.isFeatureEnabled(AuthenticateResponse.ViewerFeatures.CARETEAM_SCHEDULING.name());
    }

    public static String getOrganizationName() {
        IPEOrganization organization = getOrganization();
        // An empty string without an organization.
        return organization == null ? "" : organization.getName();
    }

    /**
     * A JSON web service of the signed-in user for the patient, at _2016/&lt;patient index&gt;/path;
     * null without a signed-in user.
     */
    public static <T> IWebService<T> createWebService(IPEPatient patient, String path, Class<T> type) {
        OrganizationContext current = ContextProvider.getInstance().getCurrentContext();
        // No service without a signed-in user in the current context; callers must check for null.
        if (!(current instanceof UserContext) || ((UserContext) current).getUser() == null) {
            return null;
        }
        UserContext context = (UserContext) current;
        IPEUser user = context.getUser();
        // The URL falls back in order: the patient's, then the user's, then the provider's
        // default; blank values are skipped.
        String url = patient == null ? null : patient.getWebServiceUrl(UrlType.Interconnect);
        if (StringUtils.isBlank(url)) {
            url = user.getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(url)) {
            url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        // A patient without an index gets the literal {PatientIndex} in its place.
        String index = patient instanceof IPEPatientIndex ? "" + ((IPEPatientIndex) patient).getPatientIndex() : "{PatientIndex}";
        IWebService<T> service = new WebService<>(false);
        // Joined with no separator, so the base must end with one; e.g. base ".../", index 2 and
        // path "DocumentCenter/LogDocumentAccess" give
        // ".../_2016/2/DocumentCenter/LogDocumentAccess".
        service.setUrl(url + "_2016/" + index + "/" + path);
        service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        service.setAuthorization("MyChart " + user.getToken(TokenType.MyChart));
        service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
        // The response processor is given the user's context along with the reply type.
        service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, type, context));
        return service;
    }

    /**
     * True when the server can show TIFF documents as a web page.
     */
    public static boolean canPreviewTiff() {
        IPEUser user = getUser();
        return user != null && user.isFeatureEnabled("TIFF_PREVIEW");
    }

    /**
     * True when the patient can message providers of other organizations.
     */
    public static boolean isExternalMessagingSupported() {
        IPEUser user = getUser();
        return user != null && user.isFeatureEnabled("H2G_MESSAGING");
    }
}
