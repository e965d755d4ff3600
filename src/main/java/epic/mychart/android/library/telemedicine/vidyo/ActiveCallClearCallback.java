/*
 * Clears the visit activity's streamingRequest field once the request this callback belongs to
 * finishes, whether it succeeded or failed.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.utilities.ResultCallback;

class ActiveCallClearCallback implements ResultCallback<String>
{
    final VidyoVisitActivity activity;

    ActiveCallClearCallback(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result)
    {
        // Success and error both reset the field, so no outcome leaves a finished request
        // referenced by the activity.
        this.activity.streamingRequest = null;
    }

    @Override
    public void onError(ErrorDetails error) throws Throwable
    {
        this.activity.streamingRequest = null;
    }
}
