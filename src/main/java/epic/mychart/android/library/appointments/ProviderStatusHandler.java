/*
 * Picks the next step after asking whether an appointment's provider is available. An available
 * provider leads straight to starting the video, and an unavailable one leads to the waiting room.
 */
package epic.mychart.android.library.appointments;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.telemedicine.GetProviderStatusResponse;
import epic.mychart.android.library.telemedicine.Telemedicine;

class ProviderStatusHandler implements Telemedicine.ProviderStatusListener{
    final AppointmentsHelper.VideoHelper parent;
    final Appointment appointment;

    ProviderStatusHandler(AppointmentsHelper.VideoHelper parent, Appointment appointment) {
        this.parent = parent;
        this.appointment = appointment;
    }

    @Override
    public void onSuccess(GetProviderStatusResponse response) {
        if (response.isProviderAvailable()) {
            parent.startVideo(appointment);
        } else {
            parent.showWaitRoom(appointment);
        }
    }

    @Override
    public void onError(ErrorDetails errorDetails) {
        // A failed status check does not block the visit. It falls back to starting the video,
        // just as if the provider were available.
        parent.startVideo(appointment);
    }
}
