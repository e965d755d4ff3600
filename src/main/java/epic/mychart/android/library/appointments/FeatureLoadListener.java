/*
 * Receives the features the feature service reports as available and passes a filtered copy, with
 * the helper's context, to the parent's loader. When no list arrives or the request fails, it only
 * tells the optional callback that loading is done. On the success path this class does not invoke
 * the callback.
 */
package epic.mychart.android.library.appointments;

import epic.mychart.android.library.custominterfaces.SimpleCallback;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.customobjects.ReadOnlyList;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.FeatureService;
import epic.mychart.android.library.utilities.AppUtils;

import java.util.ArrayList;

class FeatureLoadListener implements FeatureService.FeatureListener {
    final AppointmentsHelper.FeatureLoader parent;
    final SimpleCallback callback;

    FeatureLoadListener(AppointmentsHelper.FeatureLoader parent, SimpleCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    /**
     * Successfully retrieved available features.
     */
    @Override
    public void onSuccess(ReadOnlyList<CustomFeature> availableFeatures)
    {

        if (availableFeatures != null)
        {
            // The features are copied into a mutable ArrayList because filterFeatures works on the
            // list in place, before it is loaded.
            ArrayList<CustomFeature> features = availableFeatures.toArrayList();
            AppUtils.filterFeatures(features);
            parent.loader.load(parent.helper.getContext(), features);
        }
        else {
            // A null list is treated like a failure: nothing is loaded, only the callback fires,
            // and a null callback is skipped.
            if (callback != null) callback.onDone();
        }
    }

    /**
     * Failed to retrieve available features.
     */
    @Override
    public void onFailure(ErrorDetails e)
    {
        if (callback != null) callback.onDone();
    }
}
