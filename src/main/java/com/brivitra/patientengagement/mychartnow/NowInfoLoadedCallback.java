/*
 * Sits between the web service and the caller's listener. On completion it stores the NowInfo for
 * this patient through the API's cache, then passes the same object on unchanged.
 */
package com.brivitra.patientengagement.mychartnow;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.mychartnow.models.NowInfo;

/**
 * Caches a loaded NowInfo for the patient, then hands it on.
 */
class NowInfoLoadedCallback implements OnWebServiceCompleteListener<NowInfo> {
    final MyChartNowComponentAPI api;
    final PatientContext patientContext;
    final OnWebServiceCompleteListener<NowInfo> listener;

    NowInfoLoadedCallback(MyChartNowComponentAPI api, PatientContext patientContext, OnWebServiceCompleteListener<NowInfo> listener) {
        this.api = api;
        this.patientContext = patientContext;
        this.listener = listener;
    }

    @Override
    public void onWebServiceComplete(NowInfo info) {
        // Runs before the listener, so the cache has been written by the time the listener is
        // called. info is passed as is, even when null.
        api.cacheNowInfo(patientContext, info);
        listener.onWebServiceComplete(info);
    }
}
