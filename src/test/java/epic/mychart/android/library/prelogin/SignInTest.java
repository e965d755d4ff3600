/*
 * Robolectric tests of sign-in and sign-out against the stub server, covering the login screen,
 * the public WPAPIAuthentication calls, secondary sign-in by device token, passcode and
 * fingerprint, the idle-session timeout, patient display names, and parsing and parceling of
 * AuthenticateResponse. The server starts before each test and the session stops after it. API
 * calls go through login(): a Starter begins the call with a listener built by listener(), that
 * listener turns the result intent into a WPLoginResult via getLoginResult and stores it in a
 * one-slot array, and login() idles until the slot is filled.
 */
package epic.mychart.android.library.prelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.Parcel;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.PatientContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.authentication.WPAPIAuthentication.WPLoginResult;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.general.PatientAccessNames;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.TokenStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSession.startServer();
    }

    @After
    public void tearDown() {
        TestSession.stop();
    }

    @Test
    public void signInOpensHomeWithTheSession() {
        LoginActivity activity = TestSession.signIn("demo", "demo-password");
        // The current context after sign-in is a PatientContext; the account, patient and three
        // persons come from the stub server's demo data.
        PatientContext patientContext = (PatientContext) ContextProvider.getInstance().getCurrentContext();
        assertEquals("A1001", patientContext.getUser().getAccountId());
        assertEquals("P100", patientContext.getPatient().getIdentifier());
        assertEquals(3, patientContext.getPersons().size());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComponentActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSignInShowsTheServersMessage() {
        // A wrong and an empty password must both show the same failure text and leave no
        // signed-in user and no current context.
        for (String password : new String[]{"wrong", ""}) {
            LoginActivity activity = TestSession.enterCredentials("demo", password);
            TextView error = activity.findViewById(R.id.wp_login_error);
            // The error only becomes visible once the server has answered, hence the wait.
            TestSession.idleUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(context.getString(R.string.wp_login_result_failed), error.getText().toString());
            assertNull(AppUtils.getSignedInUser());
            assertNull(ContextProvider.getInstance().getCurrentContext());
        }
    }

    @Test
    public void tooManyFailuresLockTheAccount() {
        // Five failed attempts in a row; the sixth is refused with MAX_ATTEMPTS_EXCEEDED even
        // though its password is correct.
        for (int i = 0; i < 5; i++) {
            assertEquals(WPLoginResult.FAILED, login(listener -> WPAPIAuthentication.login(listener, "demo", "bad", 7)));
        }
        assertEquals(WPLoginResult.MAX_ATTEMPTS_EXCEEDED, login(listener -> WPAPIAuthentication.login(listener, "demo", "demo-password", 7)));
    }

    @Test
    public void publicSignInApi() {
        assertEquals(LoginActivity.class.getName(), WPAPIAuthentication.makeLoginIntent(context).getComponent().getClassName());
        // With no device set up, a bad token, an unset passcode and a missing fingerprint each get
        // their own result code.
        assertEquals(WPLoginResult.SECONDARY_LOGIN_INVALID_AUTH_TOKEN, login(l -> WPAPIAuthentication.loginWithToken(l, "demo", "stolen", 1)));
        assertEquals(WPLoginResult.SECONDARY_LOGIN_PASSCODE_NOT_SET, login(l -> WPAPIAuthentication.loginWithPasscode(l, "1234", 2)));
        assertEquals(context.getString(R.string.wp_login_alert_passcode_wrong_no_try), WPLoginResult.SECONDARY_LOGIN_PASSCODE_NOT_SET.getErrorMessage(context));
        assertEquals(WPLoginResult.SECONDARY_LOGIN_FINGERPRINT_NOT_AVAILABLE, login(l -> WPAPIAuthentication.loginWithFingerprint(l, 3)));
        assertFalse(WPAPIAuthentication.isPasscodeEnabled(context));
        assertEquals("", WPAPIAuthentication.getUsernameForSecondaryLogin(context));

        // The stub server accepts the demo device token; SUCCESS has an empty error message, and a
        // null result intent is read as USER_CANCELED.
        assertEquals(WPLoginResult.SUCCESS, login(l -> WPAPIAuthentication.loginWithToken(l, "demo", "demo-device-token", 4)));
        assertEquals("", WPLoginResult.SUCCESS.getErrorMessage(context));
        assertTrue(WPAPIAuthentication.getLoginResult(null) == WPLoginResult.USER_CANCELED);
    }

    @Test
    public void secondarySignInOnceTheDeviceIsSetUp() {
        // The name is typed as "Demo", yet the stored secondary-login name reads back as "demo".
        TestSession.signIn("Demo", "demo-password");
        TestSession.stop();
        // A restart leaves the app signed out; the preferences written next stand for a device
        // already set up for passcode and fingerprint with a stored token.
        server = TestSession.startServer();
        SharedPreferences preferences = context.getSharedPreferences(WebServer.PREFERENCES, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flags and token are in place before the next call
        // reads them.
        preferences.edit().putBoolean(WebServer.KEY_PASSCODE_ENABLED, true).putBoolean(WebServer.KEY_FINGERPRINT_ENABLED, true)
                .putString(WebServer.KEY_AUTH_TOKEN, "demo-device-token").commit();
        assertEquals("demo", WPAPIAuthentication.getUsernameForSecondaryLogin(context));
        assertEquals(WPLoginResult.SECONDARY_LOGIN_WRONG_PASSCODE, login(l -> WPAPIAuthentication.loginWithPasscode(l, "9999", 5)));
        // After one wrong passcode the message reports four attempts remaining, and the correct
        // passcode still succeeds afterwards.
        assertEquals("The passcode is incorrect. Attempts remaining: 4.", WPLoginResult.SECONDARY_LOGIN_WRONG_PASSCODE.getErrorMessage(context));
        assertEquals(WPLoginResult.SUCCESS, login(l -> WPAPIAuthentication.loginWithPasscode(l, "1234", 5)));
        TestSession.stop();
        // Signs out again so the fingerprint path starts from a fresh session.
        server = TestSession.startServer();

        // The shadow reports fingerprint hardware and one enrolled fingerprint, which together
        // with the stored flag make fingerprint sign-in available.
        ShadowFingerprintManager fingerprints = org.robolectric.shadow.api.Shadow.extract(context.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        assertTrue(WPAPIAuthentication.isFingerprintEnabled(context));
        final WPLoginResult[] result = new WPLoginResult[1];
        // login() cannot be used here: it would idle waiting for a result before
        // authenticationSucceeds could be called.
        WPAPIAuthentication.loginWithFingerprint(listener(r -> result[0] = r), 6);
        fingerprints.authenticationSucceeds();
        TestSession.idleUntil(() -> result[0] != null);
        assertEquals(WPLoginResult.SUCCESS, result[0]);
    }

    @Test
    public void signOutEndsTheSessionOnAppAndServer() {
        // Slot 0 marks the start of logout and slot 1 its finish; slot 2 copies slot 1 when
        // canDismissUI runs, so it is only true if finishing came first.
        final boolean[] told = new boolean[3];
        WPAPIAuthentication.setOnLogoutListener(new WPAPIAuthentication.IWPOnLogoutListener() {
            @Override
            public void onLogoutStarted(Activity activity) {
                told[0] = true;
            }

            @Override
            public void onLogoutFinished(Activity activity) {
                told[1] = true;
            }

            @Override
            public void canDismissUI() {
                told[2] = told[1];
            }

            @Override
            public boolean shouldUseCustomUI() {
                return true;
            }
        });
        TestSession.signIn("demo", "demo-password");
        // The ticket is kept so the server's side of the sign-out can be checked after the app has
        // dropped it.
        String ticket = TokenStore.getToken();
        assertFalse(WPAPIAuthentication.isSAMLLogoutComplete());
        WPAPIAuthentication.logout(Robolectric.buildActivity(Activity.class).setup().get());
        // The listener calls and SAML completion are checked immediately after logout returns,
        // without any idling.
        assertTrue(told[0] && told[1] && told[2] && WPAPIAuthentication.isSAMLLogoutComplete());
        assertNull(AppUtils.getSignedInUser());
        assertNull(TokenStore.getToken());
        // The server forgets the ticket asynchronously, hence the wait.
        TestSession.idleUntil(() -> server.getStore().userForTicket(ticket) == null);
        // The logout listener is removed here, so it does not stay registered after this test.
        WPAPIAuthentication.removeOnLogoutListener();
    }

    @Test
    public void anIdleSessionSignsOutAfterTheTicketTimeoutUnlessRefreshed() {
        // The timeout is in minutes (see TicketTimeout 20 giving 1,200,000 ms below), so 1 means
        // 60 seconds.
        server.getStore().organization("ORG1").addProperty("ticketTimeout", 1);
        TestSession.signIn("demo", "demo-password");
        String ticket = TokenStore.getToken();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(40));
        // The refresh at 40 s restarts the timer: at 80 s (40 s after refresh) there is no dialog,
        // and at 101 s (61 s after refresh) the warning shows.
        ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class).refreshSession();
        looper.idleFor(Duration.ofSeconds(40));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        looper.idleFor(Duration.ofSeconds(21));
        ArrayList<View> text = new ArrayList<>();
        // The dialog's view tree is searched for the timed-out text, which must appear exactly
        // once.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewsWithText(text, context.getString(R.string.wp_session_timed_out),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, text.size());
        assertNotNull(AppUtils.getSignedInUser()); // nobody answers: the sign-out follows
        // Left unanswered, the dialog is followed by sign-out within 5 seconds; the server then
        // drops the ticket.
        looper.idleFor(Duration.ofSeconds(5));
        assertNull(AppUtils.getSignedInUser());
        TestSession.idleUntil(() -> server.getStore().userForTicket(ticket) == null);
    }

    @Test
    public void patientNames() {
        TestSession.signIn("demo", "demo-password");
        // Index 0 is the user's own record and index 2 a person whose access was refused, per the
        // demo data.
        PatientAccess self = AppUtils.getPatients().get(0);
        PatientAccess refused = AppUtils.getPatients().get(2);
        assertEquals("Dana Demo", PatientAccessNames.getDisplayName(self));
        // The user's own record has no refusal name; with the flag set, the refused person's name
        // gets " (access expired)".
        assertEquals("", PatientAccessNames.getRefusalName(context, self, false));
        assertEquals("Lex", PatientAccessNames.getDisplayName(refused));
        assertEquals("Lex (access expired)", PatientAccessNames.getRefusalName(context, refused, true));
    }

    @Test
    public void authenticateResponseRoundTrip() throws Exception {
        // TicketTimeout 20 is in minutes and reads back as 20 × 60 × 1000 = 1,200,000 ms; the
        // feature TO_DO is then found as "to_do".
        AuthenticateResponse response = parse("<AuthenticateResponse><Status>Success</Status><Ticket>T1</Ticket><Method>0</Method>"
                + "<AccountId>42</AccountId><NAME>Doe, Jane</NAME><LegalName>Jane Doe</LegalName><TicketTimeout>20</TicketTimeout>"
                + "<ColorIndex>3</ColorIndex><EnabledFeatures><string>TO_DO</string></EnabledFeatures>"
                + "<AllowedHosts><string>h1</string><string>h2</string></AllowedHosts><IsAdmitted>true</IsAdmitted></AuthenticateResponse>");
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // Rewinding to the start is needed before reading, or the copy would be read from the end
        // of the written data.
        parcel.setDataPosition(0);
        AuthenticateResponse copy = AuthenticateResponse.CREATOR.createFromParcel(parcel);
        assertEquals(PreloginNavigator.PreloginResult.Success, copy.getStatus());
        assertEquals("42", copy.getAccountId());
        assertEquals("Doe, Jane", copy.getName());
        assertEquals(1200000, copy.getTicketTimeout());
        assertEquals(3, copy.getColorIndex());
        assertTrue(copy.isFeatureEnabled("to_do"));
        assertEquals(2, copy.getAllowedHosts().size());

        // A response without a Status element is treated as a server error.
        assertEquals(PreloginNavigator.PreloginResult.LoginServerError, parse("<AuthenticateResponse><Ticket>T</Ticket></AuthenticateResponse>").getStatus());
    }

    private static AuthenticateResponse parse(String xml) throws Exception {
        XmlPullParser xpp = Xml.newPullParser();
        xpp.setInput(new StringReader(xml));
        // Moves onto the root start tag, where parseXml begins, given the root's name.
        xpp.nextTag();
        AuthenticateResponse response = new AuthenticateResponse();
        response.parseXml(xpp, "AuthenticateResponse");
        return response;
    }

    private interface Starter {
        void start(WPAPIAuthentication.IWPOnLoginListener listener);
    }

    private interface ResultSink {
        void accept(WPLoginResult result);
    }

    /**
     * A one-element array lets the listener callback set the result; login() idles until it is
     * filled and returns it.
     */
    private WPLoginResult login(Starter starter) {
        final WPLoginResult[] result = new WPLoginResult[1];
        starter.start(listener(r -> result[0] = r));
        TestSession.idleUntil(() -> result[0] != null);
        return result[0];
    }

    /**
     * Only onActivityResult matters: it hands the decoded result to the sink, while
     * startActivityForResult starts nothing and no FragmentManager is offered.
     */
    private WPAPIAuthentication.IWPOnLoginListener listener(ResultSink sink) {
        return new WPAPIAuthentication.IWPOnLoginListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
                sink.accept(WPAPIAuthentication.getLoginResult(resultIntent));
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public FragmentManager getSupportFragmentManager() {
                return null;
            }
        };
    }
}
