/*
 * A started service that builds a SetStreamingStatus SOAP body from the start intent's extras and
 * sends it with no progress display. It stops itself for that start once the server answers or the
 * request fails.
 */
package epic.mychart.android.library.telemedicine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.AsyncRequest;
import epic.mychart.android.library.utilities.ResultCallback;

/**
 * Sends a visit's streaming status while its screen goes to the background, and stops once the
 * server has answered.
 */
public class StreamingStatusService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A missing status value falls back to VideoPlaybackState.Undefined's number, sent as
        // text, and a missing external flag falls back to false.
        String soap = Telemedicine.setStreamingStatus(intent.getStringExtra("streamingstatusdat"),
                intent.getStringExtra("streamingstatusvideokey"),
                Integer.toString(intent.getIntExtra("streamingstatusvalue", VideoPlaybackState.Undefined.getValue())),
                intent.getBooleanExtra("streamingstatusisexternal", false),
                intent.getStringExtra("streamingstatusorgid"));
        AsyncRequest<String> request = new AsyncRequest<>(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // stopSelf with this startId stops the service only if no newer start has come in,
                // so a later status send is not cut short.
                stopSelf(startId);
            }

            @Override
            public void onError(ErrorDetails error) {
                stopSelf(startId);
            }
        });
        request.setShowProgress(false);
        request.setServiceType(AsyncRequest.ServiceType.MyChart_2013_Service);
        request.sendRequest("Telemedicine/SetStreamingStatus", soap, AppUtils.getWebServiceUrl());
        // If the process is killed, the service is not restarted to resend the status.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
