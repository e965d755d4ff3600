/*
 * Builds the web-session requests to the Interconnect server, each with the user's MyChart token,
 * locale, device ID and website name as header fields. Each public call adds its own parameters to
 * a service made by create, which returns null without a signed-in user. The service is returned
 * unstarted, and the caller attaches listeners and runs it.
 */
package com.brivitra.patientengagement.core.mychartweb;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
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
 * Builds the web-session requests ({@code _2016/{PatientIndex}/WebSession/...}); each call returns
 * a new, unstarted web service, or null without a signed-in user.
 */
public class WebSessionWebServiceAPIHelper {

    /**
     * Sends the page's mode and parameters; returns null when create does, and then nothing is
     * added.
     */
    public static IWebService<GetMyChartUrlResponse> getMyChartUrl(MyChartWebArgs webArgs) {
        IWebService<GetMyChartUrlResponse> service = create(GetMyChartUrlResponse.class,
                webArgs.getUserContext(), webArgs.getPatientContext(), "GetMyChartUrl");
        if (service != null) {
            service.addParameter("Mode", webArgs.getMode());
            service.addParameter("Parameters", webArgs.getParameters());
        }
        return service;
    }

    /**
     * @param retrying      true for the second request for an external organization
     * @param allowFlipping true when the server may log in to the page as another of the user's accounts
     */
    public static IWebService<GetLoginTokenResponse> getLoginToken(MyChartWebArgs webArgs, PEOrganizationInfo orgInfo,
                                                                   boolean retrying, boolean allowFlipping) {
        IWebService<GetLoginTokenResponse> service = create(GetLoginTokenResponse.class,
                webArgs.getUserContext(), webArgs.getPatientContext(), "GetLoginToken");
        if (service != null) {
            service.addParameter("Mode", webArgs.getMode());
            service.addParameter("Parameters", webArgs.getParameters());
            // Without organization info, the ID is sent as an empty string and IsExternal as
            // false.
            service.addParameter("OrganizationID", orgInfo == null ? "" : orgInfo.getOrganizationID());
            service.addParameter("IsExternal", orgInfo != null && orgInfo.isExternal());
            service.addParameter("IsRetry", retrying);
            service.addParameter("AllowFlipping", allowFlipping);
        }
        return service;
    }

    /**
     * Package-private; WebSessionManager uses it with its own response type.
     */
    static <T> IWebService<T> startSession(Class<T> type, UserContext userContext, PatientContext patientContext) {
        return create(type, userContext, patientContext, "Start");
    }

    private static <T> IWebService<T> create(Class<T> type, UserContext userContext, PatientContext patientContext, String call) {
        // No user means no token to authorize with, so no request is built.
        if (userContext == null || userContext.getUser() == null) {
            return null;
        }
        // The base address is taken from the patient first, then the user, then the app's
        // configured Interconnect address; each blank result falls through to the next.
        String url = null;
        if (patientContext != null && patientContext.getPatient() != null) {
            url = patientContext.getPatient().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(url)) {
            url = userContext.getUser().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(url)) {
            url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        // A patient that implements IPEPatientIndex gives its index, for example "3". Otherwise
        // the literal text "{PatientIndex}" stays in the path.
        String index = patientContext != null && patientContext.getPatient() instanceof IPEPatientIndex
                ? "" + ((IPEPatientIndex) patientContext.getPatient()).getPatientIndex() : "{PatientIndex}";

        IWebService<T> service = new WebService<>(false);
        // The base is joined directly to the rest of the path, with no separator added. For
        // example, "base" with index "3" and call "Start" becomes "base_2016/3/WebSession/Start".
        service.setUrl(url + "_2016/" + index + "/WebSession/" + call);
        service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        service.setAuthorization("MyChart " + userContext.getUser().getToken(TokenType.MyChart));
        service.addHeader("X-Epic-Locale", userContext.getUser().getLocale());
        service.addHeader("X-Epic-DeviceID", userContext.getUser().getDeviceId());
        // The website-name field is added only when the user has an organization.
        if (userContext.getOrganization() != null) {
            service.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
        }
        service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
        // The JSON response is read into the caller's type along with the user context.
        service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, type, userContext));
        return service;
    }
}
