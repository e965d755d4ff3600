package epic.mychart.android.library.telemedicine.vidyo;

import epic.mychart.android.library.api.timer.WPAPIIdleTimer;

/**
 * On idle timeout, the timeout task is posted to the activity's handler rather than run
 * directly.
 */
class IdleTimeoutListener implements WPAPIIdleTimer.IWPOnIdleTimeoutListener
{
    final VidyoVisitActivity activity;

    IdleTimeoutListener(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onIdleTimeout() {
        this.activity.handler.post(this.activity.idleTimeoutTask);
    }

    @Override
    public void onIdleTimeoutComplete() {}
}
