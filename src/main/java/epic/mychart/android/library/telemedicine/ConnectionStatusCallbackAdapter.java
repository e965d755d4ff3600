/*
 * Adapts a string ResultCallback to a Telemedicine.StatusListener, forwarding the raw reply and
 * any error unchanged.
 */
package epic.mychart.android.library.telemedicine;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.utilities.ResultCallback;

/**
 * Passes the connection status reply, unread, to the status listener.
 */
final class ConnectionStatusCallbackAdapter implements ResultCallback<String> {
    final Telemedicine.StatusListener callback;

    ConnectionStatusCallbackAdapter(Telemedicine.StatusListener listener) {
        this.callback = listener;
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(ErrorDetails error) {
        // Errors pass through as the same ErrorDetails object.
        callback.onError(error);
    }
}
