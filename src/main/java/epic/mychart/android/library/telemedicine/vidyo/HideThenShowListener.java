/*
 * Animation listener that keeps the activity toolbar invisible while an animation runs and makes
 * it visible once the animation ends.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.view.View;
import android.view.animation.Animation;

class HideThenShowListener implements Animation.AnimationListener
{
    final VidyoVisitActivity activity;

    HideThenShowListener(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The toolbar becomes visible only at the end, so it appears after the animation rather
        // than while it plays.
        this.activity.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        //set toolbar invisible so that it still takes up layout space
        this.activity.toolbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Repeats change nothing, so the toolbar stays invisible through every cycle until the final
     * end.
     */
    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
