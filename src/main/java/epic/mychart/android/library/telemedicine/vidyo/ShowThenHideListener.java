/*
 * Animation listener that makes the toolbar visible when an animation starts and removes it from
 * the layout when the animation ends.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.view.View;
import android.view.animation.Animation;

class ShowThenHideListener implements Animation.AnimationListener
{
    final VidyoVisitActivity activity;

    ShowThenHideListener(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // GONE, unlike the INVISIBLE used by HideThenShowListener, also gives up the toolbar's
        // layout space once it is hidden.
        this.activity.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        this.activity.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
