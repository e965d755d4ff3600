/*
 * Supplies the NowWebServices used by the Now component: a lazily created default that builds two
 * JSON web services, one for the patient's current Now context and one for a badge count. Each
 * builder resolves a base address from the most specific context object down to the global
 * UrlProvider, appends a suffix, and fills the patient index into the path. It then sets the user
 * agent, token authorization, locale, device and website headers, JSON processors and request
 * parameters. The returned service is not started; the caller sets listeners and calls run, as
 * fetchNowInfo does.
 */
package com.brivitra.patientengagement.mychartnow;

import android.net.Uri;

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
import com.brivitra.patientengagement.mychartnow.models.BadgeCountResponse;
import com.brivitra.patientengagement.mychartnow.models.NowInfo;

public class NowWebServiceFactory {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NowWebServices instance;

    public static NowWebServices getInstance() {
        if (instance == null) {
            instance = new DefaultNowWebServiceFactory();
        }

        return instance;
    }

    private static class DefaultNowWebServiceFactory implements NowWebServices {

        DefaultNowWebServiceFactory() {

        }

        @Override
        public IWebService<NowInfo> createCurrentContextService(PatientContext patientContext, boolean includeAllFeatures) {
            IWebService<NowInfo> webService = new WebService<>(false);
            Uri.Builder builder = new Uri.Builder();

            // The address comes from the patient's Interconnect URL, then the user's, then the
            // global UrlProvider. Each step is tried only while the address is still blank.
            String address = null;
            if (patientContext != null) {
                if (patientContext.getPatient() != null) {
                    address = patientContext.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(address) && patientContext.getUser() != null) {
                    address = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlank(address)) {
                address = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            // The suffix is appended to the base path itself, so a base of "/api" becomes
            // "/api_2018", and the path below follows it.
            builder.encodedPath(address + "_2018");

            String path = "{PatientIndex}/Now/GetCurrentContext";

            // With patient index 3 the path becomes "3/Now/GetCurrentContext". If the patient is
            // not an IPEPatientIndex, the "{PatientIndex}" placeholder stays in the path
            // literally.
            if (patientContext != null && patientContext.getPatient() instanceof IPEPatientIndex) {
                IPEPatientIndex patientIndex = (IPEPatientIndex) patientContext.getPatient();
                path = path.replace("{PatientIndex}", "" + patientIndex.getPatientIndex());
            }

            builder.appendEncodedPath(path);
            webService.setUrl(builder.build().toString());

            webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // The authorization value is the user's token prefixed by a scheme word and a space.
            // The headers come from the user's locale and device ID and the organization's website
            // name, so user and organization must be present here.
            webService.setAuthorization(String.format("MyChart %s", patientContext.getUser().getToken(TokenType.MyChart)));
            webService.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            webService.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            webService.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getWebsiteName());

            webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            // The response is parsed as JSON into NowInfo, with the patient context passed to the
            // processor.
            webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, NowInfo.class, patientContext));

            // fetchNowInfo always passes true here, requesting non-original features as well.
            webService.addParameter("IncludeNonOriginalFeatures", includeAllFeatures);

            return webService;
        }

        @Override
        public IWebService<BadgeCountResponse> createBadgeCountService(String name, EncounterContext context, String encounterCsn, String encounterUci) {
            IWebService<BadgeCountResponse> webService = new WebService<>(false);
            Uri.Builder builder = new Uri.Builder();

            // The encounter's own Interconnect URL is tried first. After that comes the same
            // patient, user and global fallback as the current-context service.
            String address = null;
            if(context != null) {
                if(context.getEncounter() != null) {
                    address = context.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }

                if(StringUtils.isBlank(address) && context.getPatient() != null) {
                    address = context.getPatient().getWebServiceUrl(UrlType.Interconnect);

                }
                if(StringUtils.isBlank(address) && context.getUser() != null) {
                    address = context.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if(StringUtils.isBlank(address)) {
                address = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            // This service uses the "_2019" suffix, where the current-context service uses
            // "_2018".
            builder.encodedPath(address + "_2019");

            String path = "{PatientIndex}/Now/GetBadgeCount";

            if(context != null && context.getPatient() instanceof IPEPatientIndex) {
                IPEPatientIndex patientIndex = (IPEPatientIndex)context.getPatient();
                path = path.replace("{PatientIndex}", "" + patientIndex.getPatientIndex());
            }

            builder.appendEncodedPath(path);
            webService.setUrl(builder.build().toString());

            webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            webService.setAuthorization(String.format("MyChart %s", context.getUser().getToken(TokenType.MyChart)));
            webService.addHeader("X-Epic-Locale", context.getUser().getLocale());
            webService.addHeader("X-Epic-DeviceID", context.getUser().getDeviceId());
            webService.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());

            webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, BadgeCountResponse.class, context));

            webService.addParameter("Name", name);
            webService.addParameter("NowEncounterCSN", encounterCsn);
            webService.addParameter("NowEncounterUCI", encounterUci);

            return webService;
        }
    }
}
