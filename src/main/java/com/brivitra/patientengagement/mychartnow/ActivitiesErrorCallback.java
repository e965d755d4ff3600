/*
 * Reports a failed activities load to the listener with an error message resource chosen from the
 * patient's current activity kind.
 */
package com.brivitra.patientengagement.mychartnow;

import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.mychartnow.models.ActivityKind;

class ActivitiesErrorCallback implements OnWebServiceErrorListener {
    final MyChartNowComponentAPI api;
    final PatientContext patientContext;
    final IMyChartNowComponentAPI.OnMyChartNowActivitiesLoaded listener;

    ActivitiesErrorCallback(
            MyChartNowComponentAPI api,
            PatientContext patientContext,
            IMyChartNowComponentAPI.OnMyChartNowActivitiesLoaded listener
    ) {
        this.api = api;
        this.patientContext = patientContext;
        this.listener = listener;
    }

    @Override
    public void onWebServiceError(WebServiceFailedException exception) {
        // getPatient() is dereferenced without a check; loadActivities creates this callback only
        // after confirming the patient is non-null.
        String activity = patientContext.getPatient().getMyChartNowActivity();
        // A blank activity string, or one that ActivityKind does not recognise, leaves kind null.
        // The listener then receives 0 instead of a kind-specific generic error message.
        ActivityKind kind = StringUtils.isBlank(activity) ? null : ActivityKind.getValueFromString(activity);
        int errorMessageId = kind == null ? 0 : kind.getGenericErrorMessage();
        listener.myChartNowActivitiesError(errorMessageId);
    }
}
