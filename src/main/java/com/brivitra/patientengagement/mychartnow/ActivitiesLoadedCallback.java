/*
 * Turns a loaded NowInfo into the list of activity descriptors for the listener by calling back
 * into MyChartNowComponentAPI.collectActivityDescriptors.
 */
package com.brivitra.patientengagement.mychartnow;

import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.mychartnow.models.NowInfo;

class ActivitiesLoadedCallback implements OnWebServiceCompleteListener<NowInfo> {
    final MyChartNowComponentAPI api;
    final IMyChartNowComponentAPI.OnMyChartNowActivitiesLoaded listener;
    final PatientContext patientContext;

    ActivitiesLoadedCallback(
            MyChartNowComponentAPI api,
            IMyChartNowComponentAPI.OnMyChartNowActivitiesLoaded listener,
            PatientContext patientContext) {
        this.api = api;
        this.listener = listener;
        this.patientContext = patientContext;
    }

    @Override
    public void onWebServiceComplete(final NowInfo info) {
        // A null info still produces a call, because collectActivityDescriptors returns an empty
        // list for it.
        listener.myChartNowActivitiesLoaded(api.collectActivityDescriptors(info, patientContext));
    }
}
