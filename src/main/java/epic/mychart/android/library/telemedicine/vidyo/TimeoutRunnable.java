/*
 * Runnable that ends the visit after a timeout: it finishes the activity with an error key, signs
 * off the chartManager and cancels the video call notification.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.app.NotificationManager;
import android.content.Context;

import epic.mychart.android.library.R;

class TimeoutRunnable implements Runnable
{
    final VidyoVisitActivity activity;

    TimeoutRunnable(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.finishWithError("vidyo_error_background_timeout");
        this.activity.chartManager.signoff();
        // getSystemService can return null, so the notification is cancelled only when a
        // NotificationManager is available.
        NotificationManager nm = (NotificationManager)this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null)
        {
            nm.cancel(R.id.wp_VideoCallNotification);
        }
    }
}
