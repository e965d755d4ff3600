/*
 * loadCareTeam builds one JSON GetCareTeam request for the patient, records its request ID and the
 * callback, and runs it. A CareTeamLoadListener built with this repository is set to handle
 * completion. onCareTeamLoaded passes data on only when loadedRequestId equals the latest
 * requestedId. Each new load replaces the stored callback and request ID. Errors skip that check
 * and go to the callback given with that request.
 */
package com.brivitra.patientengagement.careteam.models;

import android.content.Context;
import android.net.Uri;

import com.brivitra.patientengagement.careteam.webservice.CareTeamResponse;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * Loads the patient's care team from the server and hands it to the caller's callback. Only the
 * reply to the latest load is delivered.
 */
public class CareTeamRepository {

    public interface CareTeamCallback {
        void onCareTeamLoaded(CareTeamViewData careTeam);

        void onLoadFailed(WebServiceFailedException exception);
    }

    /**
     * Package-visible and compared with requestedId in onCareTeamLoaded; data is delivered only
     * while the two match.
     */
    long loadedRequestId;
    /**
     * ID of the most recent request built by loadCareTeam; each call overwrites it.
     */
    private long requestedId;
    private CareTeamCallback callback;

    public void loadCareTeam(Context context, PatientContext patientContext, final CareTeamCallback callback) {
        this.callback = callback;
        WebService<CareTeamResponse> webService = new WebService<>(false);
        // Address order is the patient's own Interconnect URL, then the user's, then the app-wide
        // one; a blank value at any step falls through to the next.
        String address = patientContext.getPatient() == null ? null : patientContext.getPatient().getWebServiceUrl(UrlType.Interconnect);
        if (StringUtils.isBlank(address)) {
            address = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(address)) {
            address = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        // For example, a patient with index 2 gives "2/CareTeam/GetCareTeam". The placeholder is
        // replaced only when the patient carries an index.
        String path = "{PatientIndex}/CareTeam/GetCareTeam";
        if (patientContext.getPatient() instanceof IPEPatientIndex) {
            path = path.replace("{PatientIndex}", "" + ((IPEPatientIndex) patientContext.getPatient()).getPatientIndex());
        }
        // Uri.Builder adds the path after a slash, so a base X gives
        // "X_2018/2/CareTeam/GetCareTeam".
        webService.setUrl(new Uri.Builder().encodedPath(address + "_2018").appendEncodedPath(path).build().toString());
        webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        webService.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
        webService.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
        webService.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
        webService.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getWebsiteName());
        webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
        webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, CareTeamResponse.class, patientContext));
        // The ID is recorded before the listeners are attached and the service is run, so it is
        // current when any reply arrives.
        requestedId = webService.getRequestId();
        webService.setOnCompleteListener(new CareTeamLoadListener(this, webService, patientContext, context, callback));
        // Uses the callback passed to this call, not the field, so a failure goes to that call's
        // own caller even after a later load has replaced the field.
        webService.setOnErrorListener(e -> {
            if (callback != null) {
                callback.onLoadFailed(e);
            }
        });
        webService.run();
    }

    void onCareTeamLoaded(PatientContext patientContext, CareTeamViewData careTeam) {
        // A reply to an earlier load that a later one replaced is dropped.
        if (loadedRequestId == requestedId && callback != null) {
            callback.onCareTeamLoaded(careTeam);
        }
    }
}
