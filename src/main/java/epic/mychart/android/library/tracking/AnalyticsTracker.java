/*
 * Measures how long the app stayed paused. On resume, it fires the idle-timeout callbacks when
 * that gap exceeds the signed-in user's ticket timeout. onPause records the elapsed-realtime
 * clock, and onResume computes the gap, resets the mark and notifies each registered listener.
 */
package epic.mychart.android.library.tracking;

import android.os.SystemClock;

import epic.mychart.android.library.api.timer.WPAPIIdleTimer;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.utilities.AppUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's screens going away and coming back; back after longer than the session's
 * ticket timeout, it tells the idle-timeout listeners.
 */
public class AnalyticsTracker {
    /**
     * A copy-on-write list lets listeners be added or removed from other threads, or during a
     * callback, without disturbing a loop in progress.
     */
    private static final List<WPAPIIdleTimer.IWPOnIdleTimeoutListener> listeners = new CopyOnWriteArrayList<>();
    private static long pausedAt;

    public static void addIdleTimeoutListener(WPAPIIdleTimer.IWPOnIdleTimeoutListener listener) {
        listeners.add(listener);
    }

    public static void removeIdleTimeoutListener(WPAPIIdleTimer.IWPOnIdleTimeoutListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void onPause() {
        pausedAt = SystemClock.elapsedRealtime();
    }

    public static void onResume() {
        long idle;
        synchronized (AnalyticsTracker.class) {
            // A resume with no recorded pause counts as zero idle time. For example, a pause at
            // 10,000 ms and a resume at 130,000 ms gives 120,000, which fires only when the ticket
            // timeout is above zero and below 120,000.
            idle = pausedAt == 0 ? 0 : SystemClock.elapsedRealtime() - pausedAt;
            pausedAt = 0;
        }
        AuthenticateResponse user = AppUtils.getSignedInUser();
        if (user != null && user.getTicketTimeout() > 0 && idle > user.getTicketTimeout()) {
            for (WPAPIIdleTimer.IWPOnIdleTimeoutListener listener : listeners) {
                listener.onIdleTimeout();
            }
            // A second pass, so every listener gets onIdleTimeout before any gets
            // onIdleTimeoutComplete.
            for (WPAPIIdleTimer.IWPOnIdleTimeoutListener listener : listeners) {
                listener.onIdleTimeoutComplete();
            }
        }
    }
}
