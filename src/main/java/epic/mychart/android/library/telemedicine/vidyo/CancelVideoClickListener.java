/*
 * Click handler that asks the visit activity to show a confirmation dialog about cancelling the
 * video visit, built from string resources.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.view.View;

import epic.mychart.android.library.R;

class CancelVideoClickListener implements View.OnClickListener
{
    final VidyoVisitActivity activity;

    CancelVideoClickListener(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override    public void onClick(View v)
    {
        // The arguments supply the message text, the title and the yes and no button labels; the
        // click only opens the dialog.
        this.activity.showConfirmationDialog(R.string.wp_futureappointment_cancelvideotext, R.string.wp_futureappointment_cancelvideotitle, R.string.wp_futureappointment_cancelvideoyes, R.string.wp_futureappointment_cancelvideono);
    }
}
