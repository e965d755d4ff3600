/*
 * Receives the outcome of a Telemedicine hang-up for the visit activity; success is ignored, while
 * an error's details are shown as a dialog on the owning VidyoVisitActivity with false passed as
 * its flag.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.telemedicine.Telemedicine;

/**
 * Listener that shows errors on the visit activity.
 *
 */
class VidyoVisitListener implements Telemedicine.HangupListener {
    final VidyoVisitActivity visitActivity;

    VidyoVisitListener(VidyoVisitActivity activity){
        visitActivity = activity;
    }

    @Override
    public void onSuccess(String message) { }

    @Override
    public void onError(ErrorDetails errorDetails)
    {
        visitActivity.showErrorDialog(errorDetails, false);
    }
}
