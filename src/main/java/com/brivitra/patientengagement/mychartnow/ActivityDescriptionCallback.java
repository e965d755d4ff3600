/*
 * Answers a single-activity description request: when NowInfo arrives, it finds the encounter's
 * feature of the requested activity type and passes that feature's description to the string
 * listener. loadMyChartNowData creates it with the patient-level context, so descriptions are
 * built against that context.
 */
package com.brivitra.patientengagement.mychartnow;

import android.content.Context;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.mychartnow.models.Feature;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivityType;
import com.brivitra.patientengagement.mychartnow.models.NowInfo;

class ActivityDescriptionCallback implements OnWebServiceCompleteListener<NowInfo> {
    final MyChartNowComponentAPI api;
    final OnWebServiceCompleteListener<String> listener;
    final FeatureActivityType type;
    final Context context;
    final PatientContext patientContext;

    ActivityDescriptionCallback(
            MyChartNowComponentAPI api,
            OnWebServiceCompleteListener<String> listener,
            FeatureActivityType type,
            Context context,
            PatientContext patientContext) {
        this.api = api;
        this.listener = listener;
        this.type = type;
        this.context = context;
        this.patientContext = patientContext;
    }


    @Override
    public void onWebServiceComplete(NowInfo info) {
        // A null info, a missing encounter or no matching feature completes with null, so the
        // listener always hears back.
        if (info == null || info.getEncounter() == null) {
            listener.onWebServiceComplete(null);
        } else {

            // Features are scanned in list order and only the first whose activity type is the
            // requested one is described. Later features of the same type are ignored.
            for (Feature feature : info.getEncounter().getFeatures()) {
                if (feature.getActivityType() == type) {
                    // The description is built from the stored Android context and patient
                    // context, not from the NowInfo itself.
                    String description = feature.getDescription(context, patientContext);
                    listener.onWebServiceComplete(description);
                    return;
                }
            }
            // No feature of the type: the listener hears null.
            listener.onWebServiceComplete(null);
        }
    }
}
