/*
 * Click handler that flips the microphone mute state by passing the negation of the activity's
 * microphoneMuted field to setMicrophoneMuted.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.view.View;

class MuteToggleClickListener implements View.OnClickListener
{
    final VidyoVisitActivity activity;

    MuteToggleClickListener(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.setMicrophoneMuted(!this.activity.microphoneMuted);
    }
}
