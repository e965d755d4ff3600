/*
 * Drives the permission step that comes before a video visit for one appointment. onRequired shows
 * progress and asks for camera, audio-recording and storage permission, naming this object as the
 * result callback. onGranted then moves on to initVideo for the appointment. onCancel and onDenied
 * hide the progress again.
 */
package epic.mychart.android.library.appointments;

import android.Manifest;
import android.view.View;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.utilities.PermissionUtils;

class VideoPermissionListener implements PermissionUtils.ResultCallback {
    final AppointmentsHelper.VideoHelper parent;
    final Appointment appointment;
    final MyChartActivity activity;

    VideoPermissionListener(AppointmentsHelper.VideoHelper parent,
                            Appointment appointment,
                            MyChartActivity activity) {
        this.parent = parent;
        this.appointment = appointment;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        parent.hideProgress();
    }

    /**
     * Shows the progress view and requests the video visit permissions.
     */
    @Override
    public void onRequired() {
        parent.helper.progressView.setVisibility(View.VISIBLE);
        // The request is made only when the helper's activity is of the same activity type as the
        // one stored here. Otherwise no request is sent and the progress view stays visible.
        if (parent.helper.getActivity() instanceof MyChartActivity) {
            PermissionUtils.request(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PermissionUtils.ErrorMode.ALWAYS_SHOW_ERROR,
                    R.string.wp_permissions_videovisit_error_title,
                    R.string.wp_permissions_videovisit_error_message, this);
        }
    }

    @Override
    public void onDenied() {
        parent.hideProgress();
    }

    @Override
    public void onGranted() {
        parent.initVideo(appointment);
    }
}
