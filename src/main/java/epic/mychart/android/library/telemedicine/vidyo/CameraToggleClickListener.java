/*
 * Click handler that forwards each click to the activity's chartManager toggleCamera call and
 * keeps no state of its own.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.view.View;

class CameraToggleClickListener implements View.OnClickListener
{
    final VidyoVisitActivity activity;

    CameraToggleClickListener(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.chartManager.toggleCamera();
    }
}
