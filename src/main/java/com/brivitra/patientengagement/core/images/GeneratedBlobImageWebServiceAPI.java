/*
 * Configures a request for a provider's photo and returns it to the caller. A lazily created
 * singleton hands out one implementation. Its single method picks a base URL from the patient
 * context, appends a versioned suffix and a patient-indexed endpoint path, then sets the user
 * agent, authorization, headers, JSON processors and four request parameters.
 */
package com.brivitra.patientengagement.core.images;

import android.net.Uri;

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

public class GeneratedBlobImageWebServiceAPI {
    
    /**
     * The implementation is created on the first call, and the same object is returned after that;
     * each request call still builds a new WebService.
     */
    public static IBlobImageWebServiceAPI getInstance() {
        if(instance == null) {
            instance = new BlobImageWebServiceAPIImpl();
        }
        return instance;
    }
    
    private static IBlobImageWebServiceAPI instance;

    private static class BlobImageWebServiceAPIImpl implements IBlobImageWebServiceAPI {
        /**
         * The base URL is the first non-blank of the patient's interconnect URL, the user's
         * interconnect URL and the UrlProvider default; the default is also used when userContext
         * is null.
         */
        @Override
        public IWebService<ProviderBlobPhotoResponse> fetchProviderBlobPhoto(final PatientContext userContext, final String serId, final String organizationId, final boolean isExternal, final boolean isSerIdEncrypted) {
            IWebService<ProviderBlobPhotoResponse> service = new WebService<>(false);
            
            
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
            
            // The whole base string becomes the encoded path with a suffix, and the endpoint is
            // appended after a slash: base B with patient index 3 gives
            // B_2016/3/Shared/GetProviderBlobPhoto.
            uriBuilder.encodedPath(urlString + "_2016");
            
            String encodedPath = "{PatientIndex}/Shared/GetProviderBlobPhoto";
            // The placeholder is filled only when the patient implements IPEPatientIndex;
            // otherwise the literal {PatientIndex} text stays in the path.
            if(userContext != null && userContext.getPatient() instanceof IPEPatientIndex) {
                encodedPath = encodedPath.replace("{PatientIndex}", "" + ((IPEPatientIndex)userContext.getPatient()).getPatientIndex());
            }
            uriBuilder.appendEncodedPath(encodedPath);
    
            service.setUrl(uriBuilder.build().toString());
            
            
            service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // The authorization value is a fixed scheme word, a space and the user's token; the
            // locale and device id come from the user, and the website name comes from the
            // organization.
            service.setAuthorization("MyChart " + userContext.getUser().getToken(TokenType.MyChart));
            service.addHeader("X-Epic-Locale", userContext.getUser().getLocale());
            service.addHeader("X-Epic-DeviceID", userContext.getUser().getDeviceId());
            service.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
            
            service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            // The JSON response is parsed into ProviderBlobPhotoResponse, and userContext is
            // passed to the response processor.
            service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, ProviderBlobPhotoResponse.class, userContext));
            service.addParameter("SerID", serId);
            service.addParameter("OrganizationID", organizationId);
            // Both flags are added as boolean values, not strings.
            service.addParameter("IsExternal", isExternal);
            service.addParameter("IsSerIdEncrypted", isSerIdEncrypted);
            return service;
        }
    }
}
