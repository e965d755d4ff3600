/*
 * Configures requests for an extensible link, either for a patient context or for an encounter
 * context, and returns them unrun. A lazily created singleton hands out one implementation. Both
 * of its methods pick a base URL through a chain of fallbacks, append a versioned suffix and the
 * same patient-indexed endpoint path, set the same identity headers, and parse the JSON reply into
 * WebUrl. Neither method adds request parameters.
 */
package com.brivitra.patientengagement.core.inlineeducation;

import android.net.Uri;

import com.brivitra.patientengagement.core.model.WebUrl;
import com.brivitra.patientengagement.core.session.EncounterContext;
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

public class GeneratedInlineEducationWebServiceAPI {
    
    /**
     * The implementation is created on the first call, and that object is reused afterwards; every
     * call to a fetch method still builds a new WebService.
     */
    public static IInlineEducationWebServiceAPI getInstance() {
        if(instance == null) {
            instance = new InlineEducationWebServiceAPIImpl();
        }
        return instance;
    }
    
    private static IInlineEducationWebServiceAPI instance;

    private static class InlineEducationWebServiceAPIImpl implements IInlineEducationWebServiceAPI {
        /**
         * The base URL is the patient's interconnect URL, then the user's if that is blank, then
         * the UrlProvider default; a null userContext goes straight to the default.
         */
        @Override
        public IWebService<WebUrl> fetchExtensibleLink(final PatientContext userContext) {
            IWebService<WebUrl> service = new WebService<>(false);
            
            
            Uri.Builder uriBuilder = new Uri.Builder();
            String urlString = null;
            if(userContext != null) {
                if (userContext.getPatient() != null) {
                    urlString = userContext.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlank(urlString) && userContext.getUser() != null) {
                    urlString = userContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            
            if(StringUtils.isBlank(urlString)) {
                urlString = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }
            
            // The base gets the suffix, and the endpoint is appended after a slash: base B with
            // patient index 3 gives B_2016/3/Extensibility/GetExtensibleLink.
            uriBuilder.encodedPath(urlString + "_2016");
            
            String encodedPath = "{PatientIndex}/Extensibility/GetExtensibleLink";
            // If the patient does not implement IPEPatientIndex, the literal {PatientIndex} text
            // is left in the path.
            if(userContext != null && userContext.getPatient() instanceof IPEPatientIndex) {
                encodedPath = encodedPath.replace("{PatientIndex}", "" + ((IPEPatientIndex)userContext.getPatient()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(encodedPath);
    
            service.setUrl(uriBuilder.build().toString());
            
            
            service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // The authorization value is a fixed scheme word, a space and the user's token; the
            // locale, device id and website name headers come from the user and the organization.
            service.setAuthorization("MyChart " + userContext.getUser().getToken(TokenType.MyChart));
            service.addHeader("X-Epic-Locale", userContext.getUser().getLocale());
            service.addHeader("X-Epic-DeviceID", userContext.getUser().getDeviceId());
            service.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
            
            service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            // The reply is parsed into WebUrl, and userContext is passed to the response
            // processor.
            service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, WebUrl.class, userContext));
            return service;
        }
        @Override
        public IWebService<WebUrl> fetchExtensibleLinkForEncounter(final EncounterContext userContext) {
            IWebService<WebUrl> service = new WebService<>(false);
            
            
            Uri.Builder uriBuilder = new Uri.Builder();
            String urlString = null;
            // Lookup order: encounter, then patient, then user. Each later source is consulted
            // only while the URL is still blank, and the UrlProvider default comes last.
            if(userContext != null) {
                if (userContext.getEncounter() != null) {
                    urlString = userContext.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlank(urlString) && userContext.getPatient() != null) {
                    urlString = userContext.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlank(urlString) && userContext.getUser() != null) {
                    urlString = userContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            
            if(StringUtils.isBlank(urlString)) {
                urlString = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }
            
            uriBuilder.encodedPath(urlString + "_2016");
            
            String encodedPath = "{PatientIndex}/Extensibility/GetExtensibleLink";
            // The patient index is still read from the context's patient, not from the encounter,
            // so two encounters of the same patient produce the same path.
            if(userContext != null && userContext.getPatient() instanceof IPEPatientIndex) {
                encodedPath = encodedPath.replace("{PatientIndex}", "" + ((IPEPatientIndex)userContext.getPatient()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(encodedPath);
    
            service.setUrl(uriBuilder.build().toString());
            
            
            service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            service.setAuthorization("MyChart " + userContext.getUser().getToken(TokenType.MyChart));
            service.addHeader("X-Epic-Locale", userContext.getUser().getLocale());
            service.addHeader("X-Epic-DeviceID", userContext.getUser().getDeviceId());
            service.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
            
            service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            // The response processor receives the EncounterContext itself, not a plain patient
            // context.
            service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, WebUrl.class, userContext));
            return service;
        }
    }
}
