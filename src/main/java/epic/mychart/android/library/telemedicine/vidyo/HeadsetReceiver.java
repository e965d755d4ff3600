package epic.mychart.android.library.telemedicine.vidyo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Plays the visit through the speaker while no wired headset is plugged in.
 */
class HeadsetReceiver extends BroadcastReceiver {
    final VidyoVisitActivity activity;

    HeadsetReceiver(VidyoVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Plug events that arrive before the activity has an audio manager are ignored.
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && activity.audioManager != null) {
            // The broadcast's state extra is 0 when unplugged. A missing extra also reads as 0,
            // which turns the speaker on.
            activity.audioManager.setSpeakerphoneOn(intent.getIntExtra("state", 0) == 0);
        }
    }
}
