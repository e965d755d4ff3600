/*
 * Static factory for the item feed request: it picks the base address, adds the patient index
 * path, identity headers, token authorization and JSON processors, and leaves running to the
 * caller.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice;

import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * Builds the request for a patient's home feed; each call returns a new, unstarted web service.
 */
public class ItemFeedWebService {
    /**
     * Private, so the class is used only through its static method.
     */
    private ItemFeedWebService() {
    }

    public static IWebService<GetItemFeedResponse> getItemFeed(PatientContext patientContext) {
        IWebService<GetItemFeedResponse> service = new WebService<>(false);
        // Address order is the patient's, then the user's, then the app-wide default, keeping the
        // first one that is not blank.
        String url = patientContext.getPatient() == null ? null : patientContext.getPatient().getWebServiceUrl(UrlType.Interconnect);
        if (StringUtils.isBlank(url)) {
            url = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(url)) {
            url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        // Patients that are not IPEPatientIndex use index 0.
        int index = patientContext.getPatient() instanceof IPEPatientIndex ? ((IPEPatientIndex) patientContext.getPatient()).getPatientIndex() : 0;
        // Appended with no separator, so the base must end in a slash: a base ending in api/ with
        // index 2 gives api/_2016/2/Home/GetItemFeed.
        service.setUrl(url + "_2016/" + index + "/Home/GetItemFeed");
        service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        service.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
        service.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
        service.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
        service.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getWebsiteName());
        service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
        // Parses the JSON reply into GetItemFeedResponse; the patient context is also handed to
        // the processor.
        service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, GetItemFeedResponse.class, patientContext));
        return service;
    }
}
