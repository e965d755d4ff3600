package com.brivitra.patientengagement.careteam.models;

import android.content.Context;

import com.brivitra.patientengagement.careteam.webservice.CareTeamResponse;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

/**
 * A class listening for the completion of the CareTeam webservice call.
 * Proxies the response (possibly null) to the specified callback
 */
class CareTeamLoadListener implements OnWebServiceCompleteListener<CareTeamResponse> {

    /**
     * The callback may be null; a failed load is then dropped silently.
     */
    final PatientContext patientContext;
    final Context context;
    final CareTeamRepository.CareTeamCallback callback;
    final CareTeamRepository owner;
    final WebService webService;

    CareTeamLoadListener(CareTeamRepository owner, WebService webService, PatientContext patientContext, Context context, CareTeamRepository.CareTeamCallback callback) {
        this.owner = owner;
        this.webService = webService;
        this.patientContext = patientContext;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Runs once per completed request. A null response or a null care team reports a generic web
     * error and leaves the owner's state untouched.
     */
    @Override
    public void onWebServiceComplete(CareTeamResponse response) {

        //If the response is missing or empty, return
        // a webservice error to the callback
        if (response == null || response.getCareTeam() == null) {
            if (callback != null) {
                callback.onLoadFailed(new WebServiceFailedException(WebServiceExceptionType.WebUnknownError));
            }
            return;
        }

        //Otherwise, remember the completed request and save the result
        owner.loadedRequestId = webService.getRequestId();
        owner.onCareTeamLoaded(patientContext, new CareTeamViewData(context, response.getCareTeam()));
    }
}
