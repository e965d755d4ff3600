package epic.mychart.android.library.api.timer;

/**
 * The app's idle timer: after a time without use the session ends.
 */
public class WPAPIIdleTimer {
    /**
     * Told when the app has been idle too long, and when the timeout's handling is done.
     */
    public interface IWPOnIdleTimeoutListener {
        void onIdleTimeout();

        void onIdleTimeoutComplete();
    }
}
