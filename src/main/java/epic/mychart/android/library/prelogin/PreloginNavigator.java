/*
 * Drives sign-in to the current WebServer for a LoginCallbacks screen. Each start method either
 * reports at once through deliver or runs a LoginTask. That task posts the credentials to
 * Authentication/Login, parses the XML reply, then fetches the accessible patients as JSON and
 * starts the session. When the reply wants a two-factor code, the reply is kept in a static field,
 * a partial session is set, and the two-factor host starts under the caller's request code;
 * completeTwoFactorLogin later takes that reply and finishes from the host. Every outcome reaches
 * its caller as an activity result carrying the PreloginResult's name.
 */
package epic.mychart.android.library.prelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.util.Xml;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.authentication.TwoFactorService;
import com.brivitra.patientengagement.authentication.model.TwoFactorWorkflow;
import com.brivitra.patientengagement.core.session.ContextProvider;

import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.utilities.DeviceUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.ContactUpdater;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.BrandingLoader;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.StringHelper;

/**
 * Signs in to the current server: with a user name and password or auth token, a passcode or a
 * fingerprint. The server answers the sign-in with an AuthenticateResponse; on success the app
 * loads the patients the user may access and starts the session. When the reply asks for a
 * two-factor code, the two-factor screens run first in a component host started for the caller's
 * result. The outcome reaches the caller as an activity result whose intent carries the
 * PreloginResult.
 */
public class PreloginNavigator {
    /**
     * Holds the PreloginResult's enum name, which resultFromIntent reads back with valueOf, so
     * renaming a constant changes what is stored and matched.
     */
    private static final String EXTRA_RESULT = "PreloginNavigator.result";
    /**
     * Marks the two-factor host's intent, so cancelTwoFactorLogin clears state only when called
     * from that host.
     */
    private static final String EXTRA_TWO_FACTOR = "PreloginNavigator.twoFactor";
    /**
     * The sign-in waiting for its two-factor code.
     */
    private static AuthenticateResponse twoFactorResponse;

    /**
     * What a sign-in needs from the screen that started it.
     */
    public interface LoginCallbacks {
        /**
         * The four methods share the activity's own signatures, so an activity can implement this
         * interface by adding little more than getContext; completeTwoFactorLogin wraps its host
         * the same way.
         */
        Context getContext();

        FragmentManager getSupportFragmentManager();

        /**
         * deliver calls this directly, so results reach the caller this way even when no activity
         * was started.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Used only to start the two-factor host, whose result returns to the caller under the
         * same request code.
         */
        void startActivityForResult(Intent intent, int requestCode);
    }

    /**
     * The outcomes of a sign-in, as the server's Status names them.
     */
    public enum PreloginResult {
        /**
         * Constants with 0 as their message id show no message: Success, UserCanceled and
         * SecondaryLoginIncorrectFingerprint.
         */
        Success(0),
        Failed(R.string.wp_login_result_failed),
        UserCanceled(0),
        LibraryExpired(R.string.wp_login_result_library_expired),
        PasswordExpired(R.string.wp_login_result_password_expired),
        LoginInactive(R.string.wp_login_result_inactive),
        LoginDeleted(R.string.wp_login_result_deleted),
        LoginExpired(R.string.wp_login_result_expired),
        MaxAttemptsExceeded(R.string.wp_login_result_max_attempts),
        AppVersionTooLow(R.string.wp_login_result_app_version_too_low),
        ProxyOnly(R.string.wp_login_result_proxy_only),
        /**
         * Also set locally when the login request fails or its reply is not an
         * AuthenticateResponse.
         */
        LoginServerError(R.string.wp_generic_servererror),
        ReadOnlyServer(R.string.wp_login_result_read_only_server),
        /**
         * Also set locally when the patients request returns an empty list.
         */
        NoPatientAccess(R.string.wp_login_alert_no_access),
        SecurityException(R.string.wp_login_result_security_exception),
        /**
         * Set locally when the patients request fails or returns anything other than an array.
         */
        PatientsLoadFailed(R.string.wp_login_result_patients_load_failed),
        TermsConditionsDeclined(R.string.wp_login_result_terms_declined),
        TermsConditionsLoadFailed(R.string.wp_login_result_terms_load_failed),
        SecondaryLoginInvalidAuthToken(R.string.wp_login_result_secondary_invalid),
        SecondaryLoginDeviceInActive(R.string.wp_login_result_secondary_invalid),
        SecondaryLoginDeviceNotFound(R.string.wp_login_result_secondary_invalid),
        SecondaryLoginPasswordChanged(R.string.wp_login_result_secondary_password_changed),
        /**
         * onPostExecute adds one to the shared attempt counter for each of these, and any Success
         * resets it to zero.
         */
        SecondaryLoginIncorrectPasscode(R.string.wp_login_alert_passcode_wrong_can_try),
        SecondaryLoginIncorrectPasscodeDisabled(R.string.wp_login_alert_passcode_wrong_no_try),
        /**
         * Delivered for each unrecognized fingerprint read, with no message shown.
         */
        SecondaryLoginIncorrectFingerprint(0),
        SecondaryLoginIncorrectFingerprintDisabled(R.string.wp_login_alert_disabled_error),
        SecondaryLoginPasswordExpired(R.string.wp_login_result_password_expired),
        MaxAttemptsExceededCanResetPassword(R.string.wp_login_max_attempts_exceeded_canresetpassword),
        MaxAttemptsExceededCannotResetPassword(R.string.wp_login_result_max_attempts),
        IncorrectPasswordCannotResetPassword(R.string.wp_login_result_failed),
        ServerOverload(R.string.wp_login_alert_server_overload);

        /**
         * A string resource id, or 0 for no message.
         */
        private final int messageResId;

        PreloginResult(int messageResId) {
            this.messageResId = messageResId;
        }

        /**
         * The message shown for the outcome; "" when there is nothing to say.
         */
        public String getErrorMessage(Context context) {
            return messageResId == 0 ? "" : context.getString(messageResId);
        }
    }

    /**
     * isPassword picks the field the secret is sent under: Password or AuthToken. Only a Password
     * sign-in saves the user name on success. The task runs on the shared thread-pool executor.
     */
    public static AsyncTask startLogin(LoginCallbacks callbacks, String username, String secret, boolean isPassword, int requestCode) {
        return new LoginTask(callbacks, requestCode, username, isPassword ? "Password" : "AuthToken", secret)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static AsyncTask startPasscodeLogin(LoginCallbacks callbacks, String passcode, int requestCode) {
        // Passcode sign-in uses the user name saved for the server, not a typed one.
        WebServer server = WebServer.getCurrentServer(callbacks.getContext());
        // With passcode sign-in off, the result is delivered before this method returns, and null
        // is returned in place of a task.
        if (!server.isPasscodeEnabled()) {
            deliver(callbacks, requestCode, PreloginResult.SecondaryLoginIncorrectPasscodeDisabled);
            return null;
        }
        return new LoginTask(callbacks, requestCode, server.getUsername(), "Passcode", passcode)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks the device to read the user's fingerprint, then signs in with this device's auth token.
     */
    @SuppressWarnings("deprecation")
    public static void startFingerprintLogin(final LoginCallbacks callbacks, final int requestCode) {
        final Context context = callbacks.getContext();
        final WebServer server = WebServer.getCurrentServer(context);
        // When fingerprint sign-in is not enabled for this server, the disabled result is
        // delivered at once and no read starts.
        if (!ContactUpdater.isFingerprintEnabledFor(context, server)) {
            deliver(callbacks, requestCode, PreloginResult.SecondaryLoginIncorrectFingerprintDisabled);
            return;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // The crypto object is null, so a read only confirms the user before the saved auth token
        // signs in. With a null handler, the callbacks run on the main looper.
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // false sends the token under the AuthToken field, and the user name is not saved
                // again because the secret is not a Password.
                startLogin(callbacks, server.getUsername(), server.getAuthToken(), false, requestCode);
            }

            @Override
            public void onAuthenticationFailed() {
                // This fires for each finger that is not recognized while the sensor keeps
                // listening, so a caller may receive this result more than once per read.
                deliver(callbacks, requestCode, PreloginResult.SecondaryLoginIncorrectFingerprint);
            }
        }, null);
    }

    /**
     * The outcome a sign-in's result intent carries; no intent, or none recorded, is UserCanceled.
     */
    public static PreloginResult resultFromIntent(Intent intent) {
        // An extra of PasswordExpired maps to PasswordExpired; a string that names no constant
        // makes valueOf throw.
        String result = intent == null ? null : intent.getStringExtra(EXTRA_RESULT);
        return result == null ? PreloginResult.UserCanceled : PreloginResult.valueOf(result);
    }

    /**
     * Shows the first two-factor screen for the signed-in reply; meanwhile the session holds only
     * the organization and user, so the screens' user context can be read back from a parcel.
     */
    private static void startTwoFactor(LoginCallbacks callbacks, int requestCode, WebServer server, AuthenticateResponse response) {
        AuthenticateResponse.TwoFactorStatus status = response.getTwoFactorStatus();
        // CodeSent skips choosing where the code goes, EnrollmentRequired enrolls, and any other
        // status, MustChooseDestination included, runs the plain Login workflow.
        TwoFactorWorkflow workflow = status == AuthenticateResponse.TwoFactorStatus.CodeSent ? TwoFactorWorkflow.LoginWithoutDeliverySelection
                : status == AuthenticateResponse.TwoFactorStatus.EnrollmentRequired ? TwoFactorWorkflow.Enrollment : TwoFactorWorkflow.Login;
        // Kept in a static field so completeTwoFactorLogin, running inside the host activity, can
        // finish this same sign-in.
        twoFactorResponse = response;
        // The ticket becomes the reply's token, so the session set on the next line carries it.
        response.setToken(response.getTicket(), TokenType.MyChart);
        ContextProvider.getInstance().setSession(server, response, null, null);
        // The first fragment is built only for its class and arguments, which go into the host
        // intent.
        Fragment first = TwoFactorService.makeFirstFragment(ContextProvider.getInstance().getContext(server, response),
                workflow, response.getTwoFactorAllowedDestinations(), response.isAllowTrustedDevices());
        Intent intent = ComponentActivity.makeIntent(callbacks.getContext(), first.getClass(), first.getArguments());
        // The extra marks the host for cancelTwoFactorLogin. Reusing the caller's request code
        // lets the final outcome land in the caller's own onActivityResult.
        callbacks.startActivityForResult(intent.putExtra(EXTRA_TWO_FACTOR, true), requestCode);
    }

    /**
     * Called by the two-factor host when the code check ends: a passed code goes on to load the
     * patients and start the session; either way the host returns the outcome to the caller.
     */
    public static void completeTwoFactorLogin(final AppCompatActivity host, boolean success) {
        // Read before cancelTwoFactorLogin clears the field, the partial session and the saved
        // value, so the reply survives for the patient load.
        AuthenticateResponse response = twoFactorResponse;
        cancelTwoFactorLogin(host);
        // The wrapper turns a delivered result into the host's own result and finishes the host,
        // so the outcome passes on to the screen that started it.
        LoginCallbacks hostResult = new LoginCallbacks() {
            @Override
            public Context getContext() {
                return host;
            }

            @Override
            public FragmentManager getSupportFragmentManager() {
                return host.getSupportFragmentManager();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                host.setResult(resultCode, data);
                host.finish();
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                host.startActivityForResult(intent, requestCode);
            }
        };
        // A passed code whose reply is gone (field already null) is reported as UserCanceled, the
        // same as a failed code.
        if (success && response != null) {
            // Request code 0 is never read, because the wrapper's onActivityResult ignores the
            // code.
            new LoginTask(hostResult, 0, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            deliver(hostResult, 0, PreloginResult.UserCanceled);
        }
    }

    /**
     * Ends a sign-in still waiting for its code without a session, when its host closes.
     */
    public static void cancelTwoFactorLogin(Activity host) {
        // Only a host started with the two-factor extra, while a reply is pending, clears
        // anything; closing any other activity leaves a sign-in alone.
        if (twoFactorResponse != null && host.getIntent().getBooleanExtra(EXTRA_TWO_FACTOR, false)) {
            twoFactorResponse = null;
            ContextProvider.getInstance().clearSession();
            // Also clears the value saved under this key.
            AppUtils.saveValue("keep_sTicket", null);
        }
    }

    private static void deliver(LoginCallbacks callbacks, int requestCode, PreloginResult result) {
        // The result travels as its enum name. Success maps to RESULT_OK, and every other outcome,
        // UserCanceled included, maps to RESULT_CANCELED.
        Intent data = new Intent().putExtra(EXTRA_RESULT, result.name());
        callbacks.onActivityResult(requestCode, result == PreloginResult.Success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /**
     * Signs in on a background thread and reports on the main thread.
     */
    private static class LoginTask extends AsyncTask<Void, Void, PreloginResult> {
        private final LoginCallbacks callbacks;
        private final int requestCode;
        private final String username;
        /**
         * The field name the secret is sent under: Password, AuthToken or Passcode; null when
         * resuming after two-factor.
         */
        private final String secretName;
        private final String secret;
        /**
         * Read once when the task is made, so every request of this task goes to that server.
         */
        private final WebServer server;
        /**
         * Filled by the login request, or given up front when resuming after two-factor; non-null
         * at the start means the login request is skipped.
         */
        private AuthenticateResponse response;
        private List<PatientAccess> patients;
        /**
         * True when the reply wants a code; onPostExecute then starts the two-factor host in place
         * of a session.
         */
        private boolean twoFactor;

        LoginTask(LoginCallbacks callbacks, int requestCode, String username, String secretName, String secret) {
            this.callbacks = callbacks;
            this.requestCode = requestCode;
            this.username = username;
            this.secretName = secretName;
            this.secret = secret;
            this.server = WebServer.getCurrentServer(callbacks.getContext());
        }

        /**
         * Finishes a sign-in whose code passed: loads the patients and starts the session.
         */
        LoginTask(LoginCallbacks callbacks, int requestCode, AuthenticateResponse signedIn) {
            // The null credentials are never sent, because with the reply already set
            // doInBackground goes straight to loadPatients.
            this(callbacks, requestCode, null, null, null);
            this.response = signedIn;
        }

        @Override
        protected PreloginResult doInBackground(Void... voids) {
            if (response != null) {
                return loadPatients();
            }
            // One-slot holder that the listeners fill with either the parsed reply or the error;
            // the slot is read right after run() returns, so the listeners must have fired by
            // then.
            final Object[] reply = new Object[1];
            IWebService<AuthenticateResponse> login = request("/Authentication/Login", null, body -> {
                XmlPullParser xpp = Xml.newPullParser();
                xpp.setInput(new StringReader(body));
                // Skips the XML prolog up to the root start tag, whose name then serves as the end
                // tag that stops parsing.
                while (xpp.next() != XmlPullParser.START_TAG) {
                    continue;
                }
                AuthenticateResponse parsed = new AuthenticateResponse();
                parsed.parseXml(xpp, xpp.getName());
                return parsed;
            });
            login.addParameter("Username", username);
            login.addParameter(secretName, secret);
            login.setOnCompleteListener(result -> reply[0] = result);
            login.setOnErrorListener(error -> reply[0] = error);
            login.run();
            // An error object, or no reply at all, ends as LoginServerError.
            if (!(reply[0] instanceof AuthenticateResponse)) {
                return PreloginResult.LoginServerError;
            }
            response = (AuthenticateResponse) reply[0];
            // A non-Success status is returned as the outcome itself; for example, a reply whose
            // status is PasswordExpired returns PasswordExpired.
            if (response.getStatus() != PreloginResult.Success) {
                return response.getStatus();
            }
            response.refreshTicket();
            twoFactor = response.getTwoFactorStatus() == AuthenticateResponse.TwoFactorStatus.CodeSent
                    || response.getTwoFactorStatus() == AuthenticateResponse.TwoFactorStatus.MustChooseDestination
                    || response.getTwoFactorStatus() == AuthenticateResponse.TwoFactorStatus.EnrollmentRequired;
            // With a code pending, Success is returned without loading patients, and onPostExecute
            // starts the code screens instead of the session.
            return twoFactor ? PreloginResult.Success : loadPatients();
        }

        private PreloginResult loadPatients() {
            final Object[] reply = new Object[1];
            // Sends the login reply's ticket and reads the JSON body as an array of PatientAccess.
            IWebService<PatientAccess[]> loadPatients = request("/Authentication/GetPatients", response.getTicket(),
                    WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, PatientAccess[].class, null));
            loadPatients.setOnCompleteListener(result -> reply[0] = result);
            loadPatients.setOnErrorListener(error -> reply[0] = error);
            loadPatients.run();
            if (!(reply[0] instanceof PatientAccess[])) {
                return PreloginResult.PatientsLoadFailed;
            }
            patients = Arrays.asList((PatientAccess[]) reply[0]);
            BrandingLoader.load(server, response);
            // Branding is already loaded by this point; an empty array becomes NoPatientAccess, so
            // no session starts without a patient.
            return patients.isEmpty() ? PreloginResult.NoPatientAccess : PreloginResult.Success;
        }

        private <T> IWebService<T> request(String path, String ticket, WebProcessorProvider.ResponseProcessor<T> processor) {
            IWebService<T> service = new WebService<>(true);
            // The path is appended to the server's web-services URL; every request carries the
            // user agent, the device id header and JSON request formatting.
            service.setUrl(server.getWebServicesUrl() + path);
            service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // The login request goes without a ticket; the patients request sends one in the
            // Authorization header.
            if (ticket != null) {
                service.setAuthorization("MyChart " + ticket);
            }
            service.addHeader("X-Epic-DeviceID", DeviceUtil.getDeviceId(null));
            service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            service.setResponseProcessor(processor);
            return service;
        }

        @Override
        protected void onPostExecute(PreloginResult result) {
            // One attempt counter under the default key spans sign-ins: a wrong passcode adds one,
            // any Success resets it to zero, and other outcomes leave it unchanged.
            String attemptsKey = CustomStrings.getDefaultKey();
            if (result == PreloginResult.SecondaryLoginIncorrectPasscode) {
                StringHelper.setAttemptCount(attemptsKey, StringHelper.getAttemptCount(attemptsKey) + 1);
            } else if (result == PreloginResult.Success) {
                StringHelper.setAttemptCount(attemptsKey, 0);
                // Only password sign-ins save the user name; token and passcode sign-ins already
                // used the saved name.
                if ("Password".equals(secretName)) {
                    server.setUsername(username);
                }
                if (twoFactor) {
                    // Returns before deliver, so the caller gets no result yet; the result comes
                    // later through the two-factor host.
                    startTwoFactor(callbacks, requestCode, server, response);
                    return;
                }
                // Reached only after loadPatients returned Success with a non-empty list.
                AppUtils.startSession(server, response, patients);
            }
            // Every outcome except a pending two-factor code is delivered here, on the main
            // thread.
            deliver(callbacks, requestCode, result);
        }
    }
}
