package epic.mychart.android.library.telemedicine.vidyo;

/**
 * Hides the toolbar once login has finished.
 */
class PostLoginRunnable implements Runnable
{
    final VidyoVisitActivity activity;

    PostLoginRunnable(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.hideToolbar();
    }
}
