/*
 * Drives sign-in under Robolectric for accounts that need a second factor. It checks which
 * two-factor screen the host activity shows, that codes recorded by the server can be entered, and
 * whether a session exists afterwards. setUp starts the server for each test and tearDown stops
 * it. signInAskingForCode must run before click, submit and finishSignIn, because it fills the
 * login, hostIntent, hostController and host fields they use. showLanding instead signs in fully
 * and opens the landing screen directly for a chosen workflow.
 */
package com.brivitra.patientengagement.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.model.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.twofactor.CodeEntryFragment;
import com.brivitra.patientengagement.authentication.twofactor.DeliverySelectionFragment;
import com.brivitra.patientengagement.authentication.twofactor.TwoFactorIntroFragment;
import com.brivitra.patientengagement.authentication.twofactor.TwoFactorLandingFragment;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.UserContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.components.HomeFragment;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;
import stubserver.StubServer;
import stubserver.TwoFactorArea;

@RunWith(RobolectricTestRunner.class)
public class TwoFactorTest {
    /**
     * The server is started anew for each test, and its recorded requests and store back the
     * checks on which calls were made.
     */
    private StubServer server;
    /**
     * These are set by signInAskingForCode: the sign-in screen, the intent it started for a
     * result, and the host built from that intent.
     */
    private LoginActivity login;
    private Intent hostIntent;
    private ActivityController<ComponentActivity> hostController;
    private ComponentActivity host;

    @Before
    public void setUp() {
        server = TestSession.startServer();
    }

    @After
    public void tearDown() {
        TestSession.stop();
    }

    /** Signs in as the two-factor user and shows the two-factor host the sign-in starts. */
    private void signInAskingForCode(String username) {
        // Clears activities started earlier, so the wait below sees only the host this sign-in
        // starts; a test may sign in more than once.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login = TestSession.enterCredentials(username, username + "-password");
        // The credentials are checked in the background, so this idles until the sign-in screen
        // has started an activity for a result.
        TestSession.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        hostIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        // setup() takes the host through create, start and resume, so its first fragment is shown
        // when this returns.
        hostController = Robolectric.buildActivity(ComponentActivity.class, hostIntent).setup();
        host = hostController.get();
    }

    private String awaitNewCode(String username, String previous) {
        // Waits until the server holds a code for the user that differs from previous. Null
        // accepts any first code, while an old code makes the wait last until a resend has
        // replaced it.
        TestSession.idleUntil(() -> TwoFactorArea.lastCode(server, username) != null && !TwoFactorArea.lastCode(server, username).equals(previous));
        return TwoFactorArea.lastCode(server, username);
    }

    private void click(int id) {
        host.findViewById(id).performClick();
        // Idles the main looper so work the click posted, such as a fragment change, has run
        // before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(String code) {
        // Clears earlier toasts so the waits on getLatestToast after a submit see only the toast
        // this submit causes.
        ShadowToast.reset();
        ((EditText) host.findViewById(R.id.wp_code_edit_text)).setText(code);
        click(R.id.wp_authenticate_code_button);
    }

    /** Waits out the success animation and the sign-in's end, and hands the host's result to the sign-in screen. */
    private void finishSignIn() {
        // Each turn moves the main looper's clock 200 ms ahead so delayed steps such as the
        // success animation can run, until the host is finishing.
        TestSession.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return host.isFinishing();
        });
        // Hands the host's result code and intent to the sign-in screen for the intent that
        // started the host, which lets the sign-in go on to its next screen.
        shadowOf(login).receiveResult(hostIntent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
    }

    private Fragment shown() {
        return host.getShownFragment();
    }

    @Test
    public void codeBySmsSignsInAndOpensHome() {
        signInAskingForCode("twofactor");
        assertTrue(shown() instanceof DeliverySelectionFragment);
        // No user is signed in while the code is still outstanding.
        assertNull(AppUtils.getSignedInUser());

        // Asking for the code by SMS moves the host from the delivery choice to code entry.
        click(R.id.wp_send_code_sms_button);
        assertTrue(shown() instanceof CodeEntryFragment);
        submit(awaitNewCode("twofactor", null));
        finishSignIn();

        // After taking the result, the sign-in screen starts the home screen, and the extra names
        // the fragment class the host will show.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeFragment.class.getName(), home.getStringExtra("ComponentActivity.fragmentClass"));
        assertEquals("A1002", AppUtils.getSignedInUser().getAccountId());
        assertEquals("P310", AppUtils.getPatients().get(0).getIdentifier());
    }

    @Test
    public void codeSentAtSignInIsEnteredWithoutChoosingAndOpensHome() {
        // For this user the host opens straight on code entry, with no delivery choice in between.
        signInAskingForCode("codesent");
        assertTrue(shown() instanceof CodeEntryFragment);
        submit(awaitNewCode("codesent", null));
        finishSignIn();
        assertEquals(HomeFragment.class.getName(), shadowOf(login).getNextStartedActivity().getStringExtra("ComponentActivity.fragmentClass"));
        // No send-code request reached the server, so the code entered is one the server issued
        // during sign-in.
        assertFalse(server.getRequests().stream().anyMatch(r -> r.path().endsWith("TwoFactor/SendLoginCode")));
    }

    @Test
    public void enrollmentRequiredAtSignInShowsTheLanding() {
        signInAskingForCode("enroll");
        // A user who must enroll sees the landing screen, and no session exists yet.
        assertTrue(shown() instanceof TwoFactorLandingFragment);
        assertNull(AppUtils.getSignedInUser());
    }

    @Test
    public void leavingTheDeliveryChoiceEndsSignInWithoutSession() {
        signInAskingForCode("twofactor");
        // Back on the delivery choice finishes the host. The controller is then taken through
        // pause, stop and destroy before its result reaches the sign-in screen.
        host.onBackPressed();
        assertTrue(host.isFinishing());
        hostController.pause().stop().destroy();
        shadowOf(login).receiveResult(hostIntent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());

        // Neither a signed-in user nor a current context remains, and the sign-in screen stays
        // open for another try.
        assertNull(AppUtils.getSignedInUser());
        assertNull(ContextProvider.getInstance().getCurrentContext());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsErrorThenResentCodeWorksAndOldOneHasExpired() {
        signInAskingForCode("twofactor");
        click(R.id.wp_send_code_sms_button);
        String first = awaitNewCode("twofactor", null);

        // Picks whichever of two fixed codes differs from the real one, so this submit is always
        // wrong.
        submit(first.equals("000000") ? "111111" : "000000");
        TestSession.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(R.string.wp_two_factor_error_invalid_code), ShadowToast.getTextOfLatestToast());
        // After a wrong code, the field is emptied and the submit button disabled.
        assertEquals("", ((EditText) host.findViewById(R.id.wp_code_edit_text)).getText().toString());
        assertFalse(host.findViewById(R.id.wp_authenticate_code_button).isEnabled());
        assertNull(AppUtils.getSignedInUser());

        // Toasts are reset here because click, unlike submit, does not clear them, and the wait
        // below must see the resend confirmation rather than the earlier error.
        ShadowToast.reset();
        click(R.id.wp_resend_code_button);
        // Passing first keeps the wait going until the resent code differs from it.
        String second = awaitNewCode("twofactor", first);
        TestSession.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(R.string.wp_two_factor_resend_code_confirmation_sms), ShadowToast.getTextOfLatestToast());

        // The first code now gives the expired message rather than the invalid one, so the resend
        // retired it.
        submit(first);
        TestSession.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(R.string.wp_two_factor_error_code_expired), ShadowToast.getTextOfLatestToast());

        // The newest code still signs in.
        submit(second);
        finishSignIn();
        assertNotNull(AppUtils.getSignedInUser());
    }

    @Test
    public void trustedDeviceSkipsTheCodeNextTime() {
        signInAskingForCode("twofactor");
        click(R.id.wp_send_code_email_button);
        SwitchCompat trust = host.findViewById(R.id.wp_trust_device_switch);
        // The trust switch starts on. Turning it off makes this first sign-in leave the device
        // untrusted.
        assertTrue(trust.isChecked());
        trust.setChecked(false);
        submit(awaitNewCode("twofactor", null));
        finishSignIn();
        // Ends the session so the next sign-in starts again from the sign-in screen.
        AppUtils.signOut(RuntimeEnvironment.getApplication(), false, false);

        // Not trusted: the code is asked for again; this time the device is trusted.
        signInAskingForCode("twofactor");
        click(R.id.wp_send_code_email_button);
        submit(awaitNewCode("twofactor", null));
        finishSignIn();
        AppUtils.signOut(RuntimeEnvironment.getApplication(), false, false);

        // This third sign-in reaches the home screen directly, because the second sign-in left the
        // switch on.
        LoginActivity again = TestSession.signIn("twofactor", "twofactor-password");
        assertEquals(HomeFragment.class.getName(), shadowOf(again).getNextStartedActivity().getStringExtra("ComponentActivity.fragmentClass"));
    }

    private void showLanding(TwoFactorWorkflow workflow) {
        // Unlike signInAskingForCode, this signs in fully as a user without a second factor. It
        // then builds the first fragment for the workflow from that user's context.
        TestSession.signIn("demo", "demo-password");
        UserContext userContext = ContextProvider.getInstance().getContext(WebServer.getCurrentServer(RuntimeEnvironment.getApplication()), AppUtils.getSignedInUser());
        Fragment landing = TwoFactorService.makeFirstFragment(userContext, workflow, null, false);
        // Only the fragment's class and arguments go into the intent; the landing instance made
        // above is not the one shown.
        host = Robolectric.buildActivity(ComponentActivity.class,
                ComponentActivity.makeIntent(RuntimeEnvironment.getApplication(), landing.getClass(), landing.getArguments())).setup().get();
        assertTrue(shown() instanceof TwoFactorLandingFragment);
    }

    @Test
    public void optInSendsEnrollmentCodeByEmailThenShowsIntro() {
        showLanding(TwoFactorWorkflow.OptIn);
        // The primary button on the opt-in landing leads to the delivery choice.
        click(R.id.wp_two_factor_primary_button);
        assertTrue(shown() instanceof DeliverySelectionFragment);
        click(R.id.wp_send_code_email_button);
        // The enrollment code is issued for the signed-in demo user.
        submit(awaitNewCode("demo", null));
        // Advances the clock in 200 ms steps until the delay after a correct code has passed and
        // the intro has replaced code entry.
        TestSession.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shown() instanceof TwoFactorIntroFragment;
        });
        assertEquals(host.getString(R.string.wp_two_factor_intro_title), ((TextView) host.findViewById(R.id.wp_title_text_view)).getText().toString());
        // The enrollment request body must name email delivery, as chosen on the previous screen.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("TwoFactor/SendEnrollmentCode") && r.body().contains("\"Email\"")));
    }

    @Test
    public void landingContinueWithoutOptInFeatureWarnsAndTurningOffAsksFirst() {
        // Removes the opt-in feature from the organization's feature list while holding the
        // store's lock.
        server.getStore().locked(() -> server.getStore().organization("ORG1").getAsJsonArray("features").remove(new com.google.gson.JsonPrimitive("TWO_FACTOR_OPT_IN")));
        showLanding(TwoFactorWorkflow.OptIn);
        click(R.id.wp_two_factor_primary_button);
        // Without the feature, continuing shows the requirements-not-met dialog and leaves the
        // landing in place.
        AlertDialog notMet = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.wp_two_factor_requirements_not_met_message), shadowOf(notMet).getMessage().toString());
        assertTrue(shown() instanceof TwoFactorLandingFragment);
        // Finishes the first host before a second landing is built for the opt-out workflow.
        host.finish();

        showLanding(TwoFactorWorkflow.OptOut);
        click(R.id.wp_two_factor_secondary_button);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // The opt-out warning must be a new dialog, not the earlier one still reported as the
        // latest.
        assertNotEquals(notMet, warning);
        assertEquals(host.getString(R.string.wp_two_factor_enrollment_warning_message), shadowOf(warning).getMessage().toString());
        // Confirming the warning leads to the delivery choice, which shows the opt-in
        // instructions.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof DeliverySelectionFragment);
        assertEquals(host.getString(R.string.wp_two_factor_delivery_selection_instructions_opt_in),
                ((TextView) host.findViewById(R.id.wp_instructions_text_view)).getText().toString());
    }
}
