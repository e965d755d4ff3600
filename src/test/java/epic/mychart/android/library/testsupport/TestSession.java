package epic.mychart.android.library.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import epic.mychart.android.library.R;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.AppUtils;
import stubserver.StubServer;

/**
 * Starts the stand-in server for a test, signs in through the app's own sign-in screen, and waits
 * for background work.
 */
public final class TestSession {
    /**
     * Only the last server started is kept; stop() stops that one and clears it.
     */
    private static StubServer server;

    private TestSession() {
    }

    /**
     * Starts the stand-in server on 127.0.0.1 and points the app's server setting at it.
     */
    public static StubServer startServer() {
        server = StubServer.start();
        // Set here, before enterCredentials builds any sign-in screen.
        WebServer.setCurrentServerUrl(RuntimeEnvironment.getApplication(), server.getBaseUrl());
        return server;
    }

    /**
     * Types the user name and password into the sign-in screen, presses the button and waits for
     * the session.
     */
    public static LoginActivity signIn(String username, String password) {
        LoginActivity activity = enterCredentials(username, password);
        // The click only starts sign-in. The signed-in user appears after main-looper work, so
        // this polls for it.
        idleUntil(() -> AppUtils.getSignedInUser() != null);
        return activity;
    }

    public static LoginActivity enterCredentials(String username, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled in.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.wp_login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.wp_login_password)).setText(password);
        // Returns without waiting for the result; callers that check a failed sign-in wait for it
        // themselves.
        activity.findViewById(R.id.wp_login_button).performClick();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // Wall-clock deadline, 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before the first check, so a condition that already holds still
            // gets one pass of queued work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so the last idle pass still counts before the timeout
            // fails.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without failing, even though the
                // condition does not hold.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Signs out when signed in and stops the server.
     */
    public static void stop() {
        // Skipped when no one is signed in, so this works after tests that never signed in.
        if (AppUtils.getSignedInUser() != null) {
            AppUtils.signOut(RuntimeEnvironment.getApplication(), false, false);
        }
        if (server != null) {
            server.stop();
            // Cleared so a second stop() does nothing.
            server = null;
        }
    }
}
