package epic.mychart.android.library.general;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * Signs the user out when the session's ticket times out. Each ticket refresh restarts a timer of
 * the server's ticket timeout; when it runs out, the activity in front shows the sign-out alert and
 * the sign-out follows shortly even when nobody answers it; with no activity in front the sign-out
 * happens at once.
 */
public final class SessionTimer {
    /**
     * How long the sign-out alert waits for an answer before signing out anyway, in milliseconds.
     */
    static final long SIGN_OUT_ALERT_WAIT = 5000;

    /**
     * The handler is on the main looper, so the timeout, the alert and the sign-out all run on the
     * UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly, so the timer does not keep a finished activity alive.
     */
    private static WeakReference<Activity> frontActivity = new WeakReference<>(null);

    private SessionTimer() {
    }

    /**
     * Restarts the timer with the signed-in user's ticket timeout; a timeout of 0 means no timer.
     */
    public static void restart() {
        // Stopping first keeps at most one timeout pending.
        stop();
        AuthenticateResponse user = AppUtils.getSignedInUser();
        if (user != null && user.getTicketTimeout() > 0) {
            handler.postDelayed(SessionTimer::timedOut, user.getTicketTimeout());
        }
    }

    /**
     * Stops the timer and any queued sign-out.
     */
    public static void stop() {
        // A null token removes every callback and message on this handler, including a sign-out
        // queued after the alert.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The activity now in front, or null when none is.
     */
    public static void setFrontActivity(Activity activity) {
        frontActivity = new WeakReference<>(activity);
    }

    private static void timedOut() {
        Activity activity = frontActivity.get();
        // With nothing in front there is no one to show the alert to, so the sign-out runs at
        // once.
        if (activity == null) {
            new ContextRunnable(AppUtils.getContext()).run();
            return;
        }
        AlertDialogs.showAlertDialog(activity, activity.getString(R.string.wp_session_timed_out), activity.getString(R.string.wp_generic_ok),
                new DialogCloseListener(activity, handler));
        // Queued on the same handler, so stop() or restart() also cancels the pending sign-out.
        handler.postDelayed(new ContextRunnable(activity), SIGN_OUT_ALERT_WAIT);
    }
}
