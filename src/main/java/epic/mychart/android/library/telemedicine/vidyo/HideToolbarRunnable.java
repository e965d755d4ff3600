package epic.mychart.android.library.telemedicine.vidyo;

/**
 * Hides the toolbar once it has been shown for a while.
 */
class HideToolbarRunnable implements Runnable
{
    /**
     * Holds the activity itself, so a pending post keeps it reachable until it runs.
     */
    final VidyoVisitActivity activity;

    HideToolbarRunnable(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.hideToolbar();
    }
}
