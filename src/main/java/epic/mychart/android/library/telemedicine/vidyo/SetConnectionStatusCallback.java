/*
 * Handles the reply to a connection status request. A reply that is not OK shows an error and logs
 * out. An OK reply marks the video as shown, reports Play as the streaming status and shows any
 * deferred video layout.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.telemedicine.OkResponse;
import epic.mychart.android.library.telemedicine.Telemedicine;
import epic.mychart.android.library.telemedicine.VideoPlaybackState;
import epic.mychart.android.library.utilities.XmlUtils;

class SetConnectionStatusCallback implements Telemedicine.JoinedListener
{
    final VidyoVisitActivity activity;

    SetConnectionStatusCallback(VidyoVisitActivity activity) {this.activity = activity;}

    @Override
    public void onSuccess(String response)
    {
        // A null result means the body under SetConnectionStatusResponse could not be parsed.
        OkResponse okResponse = XmlUtils.parseResponse(response, "SetConnectionStatusResponse", OkResponse.class);
        // An unparseable reply and any status other than OK are both treated as failure.
        if (okResponse == null || okResponse.getStatus() != OkResponse.Status.OK)
        {
            this.activity.showErrorDialog(R.string.wp_videovisit_errormsg, R.string.wp_videovisit_errortitle, true);
            // Reconnecting is switched off before handleLogout runs, and only on this
            // content-failure path.
            this.activity.allowReconnect = false;
            this.activity.handleLogout();
        }
        else
        {
            this.activity.videoShown = true;
            this.activity.setStreamingStatus(VideoPlaybackState.Play);
            // When a show was deferred through pendingVideoShow, the layout is shown now and the
            // flag is cleared so this happens once.
            if (this.activity.pendingVideoShow)
            {
                this.activity.showVideoLayout();
                this.activity.pendingVideoShow = false;
            }
        }
    }

    @Override
    public void onError(ErrorDetails error)
    {
        // Transport errors show the error details and log out, but leave allowReconnect as it is.
        this.activity.showErrorDialog(error, true);
        this.activity.handleLogout();
    }
}
