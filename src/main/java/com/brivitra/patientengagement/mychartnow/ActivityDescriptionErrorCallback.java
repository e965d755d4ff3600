/*
 * Turns a failed description request into a normal completion with null, so the listener handles
 * success and failure on one path.
 */
package com.brivitra.patientengagement.mychartnow;

import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

/**
 * A failed load gives the description listener null: there is no description to show.
 */
class ActivityDescriptionErrorCallback implements OnWebServiceErrorListener {
    final MyChartNowComponentAPI api;
    final OnWebServiceCompleteListener<String> listener;

    ActivityDescriptionErrorCallback(MyChartNowComponentAPI api, OnWebServiceCompleteListener<String> listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onWebServiceError(WebServiceFailedException exception) {
        // The exception's details are dropped, so the listener must treat null as having no
        // description.
        listener.onWebServiceComplete(null);
    }
}
