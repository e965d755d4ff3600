/*
 * Adapts a string ResultCallback to an InitVideoListener by parsing the reply XML into an
 * InitVideoResponse.
 */
package epic.mychart.android.library.telemedicine;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.utilities.ResultCallback;
import epic.mychart.android.library.utilities.XmlUtils;

/**
 * Reads the initialize reply for the listener; a reply that cannot be read is an error.
 */
final class InitVideoCallbackAdapter implements ResultCallback<String> {
    final Telemedicine.InitVideoListener callback;

    InitVideoCallbackAdapter(Telemedicine.InitVideoListener listener) {
        this.callback = listener;
    }

    @Override
    public void onSuccess(String result) {
        // The root element must be TelemedicineInitializeResponse; a null result means the reply
        // could not be read as one.
        InitVideoResponse response = XmlUtils.parseResponse(result, "TelemedicineInitializeResponse", InitVideoResponse.class);
        if (response == null) {
            callback.onError(new ErrorDetails());
            // Returning here keeps onSuccess from also being called with a null response.
            return;
        }
        callback.onSuccess(response);
    }

    @Override
    public void onError(ErrorDetails error) {
        callback.onError(error);
    }
}
