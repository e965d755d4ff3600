/*
 * Reports errors from hanging up a video visit through the helper's web-service failure path. A
 * successful hangup needs no action.
 */
package epic.mychart.android.library.appointments;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.telemedicine.Telemedicine;

class VideoFailureListener implements Telemedicine.HangupListener {
    final AppointmentsHelper.VideoHelper parent;

    VideoFailureListener(AppointmentsHelper.VideoHelper parent) {
        this.parent = parent;
    }

    @Override
    public void onError(ErrorDetails errorDetails) {
        parent.helper.onWebServiceTaskFailed(errorDetails, false);
    }

    @Override
    public void onSuccess(String visitCsn) { }
}
