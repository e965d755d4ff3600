/*
 * Handles the answer to a start-video request for one appointment. While the parent is still
 * pending, the response is parked in parent.pendingResponse for later use. Otherwise the progress
 * view is hidden and the video is launched at once. Errors go to the parent web task's failure
 * handler, and then the progress is hidden.
 */
package epic.mychart.android.library.appointments;

import android.view.View;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.telemedicine.InitVideoResponse;
import epic.mychart.android.library.telemedicine.Telemedicine;

class InitVideoHandler implements Telemedicine.InitVideoListener {
    final AppointmentsHelper.VideoHelper parent;
    final Appointment appointment;

    InitVideoHandler(AppointmentsHelper.VideoHelper parent, Appointment appointment) {
        this.parent = parent;
        this.appointment = appointment;
    }

    @Override
    public void onSuccess(InitVideoResponse response) {
        if (parent.pending) {
            parent.pendingResponse = response;
        } else {
            parent.helper.progressView.setVisibility(View.GONE);
            parent.launchVideo(appointment, response);
        }
    }

    @Override
    public void onError(ErrorDetails errorDetails) {
        parent.webTask.onWebServiceTaskFailed(errorDetails, false);
        parent.hideProgress();
    }
}
