/*
 * Adapts the raw string result of an async request into a parsed provider-status response for a
 * listener, and passes transport errors through unchanged.
 */
package epic.mychart.android.library.telemedicine;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.utilities.ResultCallback;
import epic.mychart.android.library.utilities.XmlUtils;

final class ProviderStatusCallbackAdapter implements ResultCallback<String>
{
    final Telemedicine.ProviderStatusListener callback;

    ProviderStatusCallbackAdapter(Telemedicine.ProviderStatusListener listener)
    {
        this.callback = listener;
    }

    @Override
    public void onSuccess(String result)
    {
        // Parses the body found under the GetProviderStatusResponse element into the response
        // type.
        GetProviderStatusResponse psResponse = XmlUtils.parseResponse(
            result,
            "GetProviderStatusResponse",
            GetProviderStatusResponse.class);

        // A reply that cannot be parsed is reported as an error with null details, so the listener
        // never receives a null response.
        if (psResponse == null)
        {
            this.callback.onError(null);
            return;
        }

        this.callback.onSuccess(psResponse);
    }

    @Override
    public void onError(ErrorDetails error)
    {
        this.callback.onError(error);
    }
}
