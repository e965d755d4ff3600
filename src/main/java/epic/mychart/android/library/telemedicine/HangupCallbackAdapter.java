/*
 * Lets a HangupListener receive the result of a connection status request, passing the reply
 * string and any error through unchanged.
 */
package epic.mychart.android.library.telemedicine;

import epic.mychart.android.library.customobjects.ErrorDetails;

/**
 * Forwards a connection status reply to a HangupListener.
 */
final class HangupCallbackAdapter implements Telemedicine.StatusListener {
    final Telemedicine.HangupListener callback;

    HangupCallbackAdapter(Telemedicine.HangupListener listener) {
        this.callback = listener;
    }

    @Override
    public void onSuccess(String response) {
        callback.onSuccess(response);
    }

    @Override
    public void onError(ErrorDetails error) {
        callback.onError(error);
    }
}
