package epic.mychart.android.library.telemedicine.vidyo;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.utilities.ResultCallback;
import epic.mychart.android.library.utilities.XmlUtils;

/**
 * Result callback that handles checking the Soap response for a success or error.
 *
 */
class SoapResponseHandler implements ResultCallback<String> {
    final VidyoVisitActivity visitActivity;
    SoapResponseHandler(VidyoVisitActivity activity) {
        this.visitActivity = activity;
    }

    /**
     * The given details are not shown; the user always sees the generic video visit message.
     * Reconnect is turned off before signoff so the session stays closed.
     */
    private void handleError(ErrorDetails errorDetails){
        // show a generic error and disconnect from vidyo when an error response occurs
        visitActivity.showErrorDialog(R.string.wp_videovisit_errormsg, R.string.wp_videovisit_errortitle, true);
        visitActivity.allowReconnect = false;
        visitActivity.chartManager.signoff();
    }

    @Override
    public void onSuccess(String result) {
        // Only the SOAP Body element is parsed into the response.
        VidyoSOAPResponse response = XmlUtils.parseResponse(result, "Body", VidyoSOAPResponse.class);

        // if there is a fault, an error has occurred.
        if(!response.isSuccessful()) {
            ErrorDetails error = new ErrorDetails();
            // The title comes from the earlier init video response, while the message comes from
            // this response's fault detail.
            error.setTitle(visitActivity.initVideoResponse.getBody().getContent().getText());

            error.setMessage(response.getFault().getDetail().getText());
            handleError(error);
        }
    }

    @Override
    public void onError(ErrorDetails error) throws Throwable {
        // Transport errors end the visit the same way as a SOAP fault.
        handleError(error);
    }
}
