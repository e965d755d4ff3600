/*
 * Builds request objects for the inpatient schedule and for five kinds of event detail, all
 * through one lazily created shared implementation that getInstance returns. Each method takes the
 * same steps. It picks a base address from the encounter, then the patient, then the user, then
 * the global provider. It adds a fixed suffix and a patient-index path, then attaches the user
 * agent, authorization and three headers taken from the user and the organization. Last it
 * installs JSON request and response processors typed to the result model and adds the request
 * parameters. The methods differ only in the endpoint name, the response model and the final
 * parameters.
 */
package com.brivitra.patientengagement.happeningsoon;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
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
import com.brivitra.patientengagement.happeningsoon.inpatient.models.AppointmentEventDetails;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.InpatientSchedule;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.MedAdminEventDetails;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.SurgeryEventDetails;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.TaskEventDetails;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.UserEventDetails;

import java.util.Date;

/**
 * Provides the {@link InpatientWebServices} implementation used to request inpatient schedule data.
 */
public class InpatientWebServiceProvider {
    /**
     * Defines the default web service implementations for the inpatient schedule.
     */
    private static class DefaultInpatientWebServices implements InpatientWebServices {
        /**
         * Returns a web service set up for the GetInpatientSchedule endpoint over the window from
         * startTime to endTime; nothing here checks that either date is non-null or that startTime
         * comes first.
         */
        @Override
        public IWebService<InpatientSchedule> getInpatientSchedule(EncounterContext nowEncounter, String allNowEncounterCsn, String allNowEncounterUci, Date startTime, Date endTime) {
            IWebService<InpatientSchedule> webService = new WebService<>(false);
            Uri.Builder baseUrlBuilder = new Uri.Builder();

            // baseUrl stays null until some source yields a value, and each later source is asked
            // only while the value is still blank, so the encounter's address beats the patient's
            // and the patient's beats the user's.
            String baseUrl = null;
            if (nowEncounter != null) {
                if (nowEncounter.getEncounter() != null) {
                    baseUrl = nowEncounter.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }

                // StringUtils.isBlank rather than a null check means an empty address from the
                // encounter still falls through to the patient and then to the user.
                if (StringUtils.isBlank(baseUrl) && nowEncounter.getPatient() != null) {
                    baseUrl = nowEncounter.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getUser() != null) {
                    baseUrl = nowEncounter.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            // Also reached when nowEncounter is null, which makes the global UrlType.Interconnect
            // address from UrlProvider the last fallback.
            if (StringUtils.isBlank(baseUrl)) {
                baseUrl = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            // The suffix is joined with no separator, so a base ending in Interconnect becomes
            // Interconnect_2018; with no scheme or authority set on the builder, the whole base
            // string travels as the path and build().toString() gives it back as written.
            baseUrlBuilder.encodedPath(baseUrl + "_2018");

            String interconnectionPath;
            // The placeholder is filled only when the patient implements IPEPatientIndex; for
            // example, index 12 gives 12/EncounterSchedule/GetInpatientSchedule.
            if (nowEncounter != null && nowEncounter.getPatient() instanceof IPEPatientIndex) {
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientSchedule".replace("{PatientIndex}", "" + ((IPEPatientIndex) nowEncounter.getPatient()).getPatientIndex());
            } else {
                // For any other patient, or for a null context, the template is appended as it
                // stands, with the {PatientIndex} token still in it.
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientSchedule";
            }

            // Because the path ends in the suffix and not a slash, appendEncodedPath inserts one,
            // giving base_2018/12/EncounterSchedule/GetInpatientSchedule in the example; the text
            // counts as already encoded, so its inner slashes stay as they are.
            baseUrlBuilder.appendEncodedPath(interconnectionPath);
            webService.setUrl(baseUrlBuilder.build().toString());
            // The user agent comes from the shared UserAgentProvider, not from the context.
            webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // From here on nowEncounter, its user and its organization are used without null
            // checks, so callers must pass a context where all three are set; the authorization
            // value is a fixed scheme word, a space, then the user's token of the matching
            // TokenType.
            webService.setAuthorization("MyChart " + nowEncounter.getUser().getToken(TokenType.MyChart));
            // Locale and device id come from the user and the website name from the organization,
            // and each is sent as a request header.
            webService.addHeader("X-Epic-Locale", nowEncounter.getUser().getLocale());
            webService.addHeader("X-Epic-DeviceID", nowEncounter.getUser().getDeviceId());

            webService.addHeader("X-Epic-WebsiteName", nowEncounter.getOrganization().getWebsiteName());


            // Both processors use JSON; the response processor is given InpatientSchedule.class
            // and the context so the reply is read into that model, and the other five methods
            // change only this class.
            webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, InpatientSchedule.class, nowEncounter));

            // The encounter identifier strings are forwarded exactly as the caller supplied them.
            webService.addParameter("NowEncounterCSN", allNowEncounterCsn);
            webService.addParameter("NowEncounterUCI", allNowEncounterUci);

            // The window goes in as Date objects; how they appear in the request is up to the JSON
            // request processor set above.
            webService.addParameter("Start", startTime);
            webService.addParameter("End", endTime);

            return webService;
        }

        /**
         * Follows the same steps as getInpatientSchedule, but targets
         * GetInpatientTaskEventDetails, parses into TaskEventDetails and sends a single EventID in
         * place of the time window.
         */
        @Override
        public IWebService<TaskEventDetails> getTaskEventDetails(EncounterContext nowEncounter, String allNowEncounterCsn, String allNowEncounterUci,String eventId) {
            IWebService<TaskEventDetails> webService = new WebService<>(false);
            Uri.Builder baseUrlBuilder = new Uri.Builder();

            // The address fallback order is the same: encounter, then patient, then user, then
            // UrlProvider.
            String baseUrl = null;
            if (nowEncounter != null) {
                if (nowEncounter.getEncounter() != null) {
                    baseUrl = nowEncounter.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getPatient() != null) {
                    baseUrl = nowEncounter.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getUser() != null) {
                    baseUrl = nowEncounter.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlank(baseUrl)) {
                baseUrl = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            // The same _2018 suffix is joined with no separator, as in the schedule request.
            baseUrlBuilder.encodedPath(baseUrl + "_2018");

            String interconnectionPath;
            if (nowEncounter != null && nowEncounter.getPatient() instanceof IPEPatientIndex) {
                // With patient index 12 the path ends
                // base_2018/12/EncounterSchedule/GetInpatientTaskEventDetails once
                // appendEncodedPath adds the slash.
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientTaskEventDetails".replace("{PatientIndex}", "" + ((IPEPatientIndex) nowEncounter.getPatient()).getPatientIndex());
            } else {
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientTaskEventDetails";
            }
            baseUrlBuilder.appendEncodedPath(interconnectionPath);
            webService.setUrl(baseUrlBuilder.build().toString());
            webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // The precondition of the schedule request holds here too: context, user and
            // organization must all be non-null.
            webService.setAuthorization("MyChart " + nowEncounter.getUser().getToken(TokenType.MyChart));
            webService.addHeader("X-Epic-Locale", nowEncounter.getUser().getLocale());
            webService.addHeader("X-Epic-DeviceID", nowEncounter.getUser().getDeviceId());

            webService.addHeader("X-Epic-WebsiteName", nowEncounter.getOrganization().getWebsiteName());


            webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            // The reply is parsed into TaskEventDetails, and the context goes to the response
            // processor as in the schedule request.
            webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, TaskEventDetails.class, nowEncounter));

            webService.addParameter("NowEncounterCSN", allNowEncounterCsn);
            webService.addParameter("NowEncounterUCI", allNowEncounterUci);

            // eventId is forwarded unchanged; nothing here checks it for null or blank.
            webService.addParameter("EventID", eventId);

            return webService;
        }

        /**
         * Built the same way as the task request, with GetInpatientSurgeryEventDetails as the
         * endpoint and SurgeryEventDetails as the model.
         */
        @Override
        public IWebService<SurgeryEventDetails> getSurgeryEventDetails(EncounterContext nowEncounter, String allNowEncounterCsn, String allNowEncounterUci, String eventId) {
            IWebService<SurgeryEventDetails> webService = new WebService<>(false);
            Uri.Builder baseUrlBuilder = new Uri.Builder();

            String baseUrl = null;
            if (nowEncounter != null) {
                if (nowEncounter.getEncounter() != null) {
                    baseUrl = nowEncounter.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getPatient() != null) {
                    baseUrl = nowEncounter.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getUser() != null) {
                    baseUrl = nowEncounter.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            // Also reached when nowEncounter is null, so the request still gets the global
            // address.
            if (StringUtils.isBlank(baseUrl)) {
                baseUrl = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            baseUrlBuilder.encodedPath(baseUrl + "_2018");

            String interconnectionPath;
            if (nowEncounter != null && nowEncounter.getPatient() instanceof IPEPatientIndex) {
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientSurgeryEventDetails".replace("{PatientIndex}", "" + ((IPEPatientIndex) nowEncounter.getPatient()).getPatientIndex());
            } else {
                // Without an IPEPatientIndex patient the path keeps the literal {PatientIndex}
                // token.
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientSurgeryEventDetails";
            }
            // appendEncodedPath again adds the slash between the suffix and the index.
            baseUrlBuilder.appendEncodedPath(interconnectionPath);
            webService.setUrl(baseUrlBuilder.build().toString());
            webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            webService.setAuthorization("MyChart " + nowEncounter.getUser().getToken(TokenType.MyChart));
            // Locale and device id are read from the user each time a request is built.
            webService.addHeader("X-Epic-Locale", nowEncounter.getUser().getLocale());
            webService.addHeader("X-Epic-DeviceID", nowEncounter.getUser().getDeviceId());

            webService.addHeader("X-Epic-WebsiteName", nowEncounter.getOrganization().getWebsiteName());


            webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            // Only this class and the endpoint name set this request apart from the others.
            webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, SurgeryEventDetails.class, nowEncounter));

            webService.addParameter("NowEncounterCSN", allNowEncounterCsn);
            webService.addParameter("NowEncounterUCI", allNowEncounterUci);

            webService.addParameter("EventID", eventId);

            return webService;
        }

        /**
         * Built the same way again, for GetInpatientAppointmentEventDetails, and read into
         * AppointmentEventDetails.
         */
        @Override
        public IWebService<AppointmentEventDetails> getAppointmentEventDetails(EncounterContext nowEncounter, String allNowEncounterCsn, String allNowEncounterUci, String eventId) {
            IWebService<AppointmentEventDetails> webService = new WebService<>(false);
            Uri.Builder baseUrlBuilder = new Uri.Builder();

            String baseUrl = null;
            if (nowEncounter != null) {
                if (nowEncounter.getEncounter() != null) {
                    baseUrl = nowEncounter.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getPatient() != null) {
                    baseUrl = nowEncounter.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getUser() != null) {
                    baseUrl = nowEncounter.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            // The UrlProvider default covers a null context as well as blank addresses from every
            // session object.
            if (StringUtils.isBlank(baseUrl)) {
                baseUrl = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            baseUrlBuilder.encodedPath(baseUrl + "_2018");

            String interconnectionPath;
            if (nowEncounter != null && nowEncounter.getPatient() instanceof IPEPatientIndex) {
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientAppointmentEventDetails".replace("{PatientIndex}", "" + ((IPEPatientIndex) nowEncounter.getPatient()).getPatientIndex());
            } else {
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientAppointmentEventDetails";
            }
            baseUrlBuilder.appendEncodedPath(interconnectionPath);
            webService.setUrl(baseUrlBuilder.build().toString());
            webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // As in the other methods, the token lookup needs a non-null context and user.
            webService.setAuthorization("MyChart " + nowEncounter.getUser().getToken(TokenType.MyChart));
            webService.addHeader("X-Epic-Locale", nowEncounter.getUser().getLocale());
            webService.addHeader("X-Epic-DeviceID", nowEncounter.getUser().getDeviceId());

            webService.addHeader("X-Epic-WebsiteName", nowEncounter.getOrganization().getWebsiteName());


            webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, AppointmentEventDetails.class, nowEncounter));

            webService.addParameter("NowEncounterCSN", allNowEncounterCsn);
            webService.addParameter("NowEncounterUCI", allNowEncounterUci);

            // Each request asks for one event; the encounter lists above are sent alongside it as
            // given.
            webService.addParameter("EventID", eventId);

            return webService;
        }

        /**
         * Built the same way for GetInpatientMedAdminEventDetails, and read into
         * MedAdminEventDetails.
         */
        @Override
        public IWebService<MedAdminEventDetails> getMedAdminEventDetails(EncounterContext nowEncounter, String allNowEncounterCsn, String allNowEncounterUci, String eventId) {
            IWebService<MedAdminEventDetails> webService = new WebService<>(false);
            Uri.Builder baseUrlBuilder = new Uri.Builder();

            String baseUrl = null;
            // The encounter address comes first, then the patient's, then the user's, each asked
            // only while the value is still blank.
            if (nowEncounter != null) {
                if (nowEncounter.getEncounter() != null) {
                    baseUrl = nowEncounter.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getPatient() != null) {
                    baseUrl = nowEncounter.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getUser() != null) {
                    baseUrl = nowEncounter.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlank(baseUrl)) {
                baseUrl = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            baseUrlBuilder.encodedPath(baseUrl + "_2018");

            String interconnectionPath;
            if (nowEncounter != null && nowEncounter.getPatient() instanceof IPEPatientIndex) {
                // For example, index 12 gives
                // 12/EncounterSchedule/GetInpatientMedAdminEventDetails.
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientMedAdminEventDetails".replace("{PatientIndex}", "" + ((IPEPatientIndex) nowEncounter.getPatient()).getPatientIndex());
            } else {
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientMedAdminEventDetails";
            }
            baseUrlBuilder.appendEncodedPath(interconnectionPath);
            webService.setUrl(baseUrlBuilder.build().toString());
            webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            webService.setAuthorization("MyChart " + nowEncounter.getUser().getToken(TokenType.MyChart));
            webService.addHeader("X-Epic-Locale", nowEncounter.getUser().getLocale());
            webService.addHeader("X-Epic-DeviceID", nowEncounter.getUser().getDeviceId());

            webService.addHeader("X-Epic-WebsiteName", nowEncounter.getOrganization().getWebsiteName());


            webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            // Med admin replies are parsed into MedAdminEventDetails, with the same context passed
            // through.
            webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, MedAdminEventDetails.class, nowEncounter));

            webService.addParameter("NowEncounterCSN", allNowEncounterCsn);
            webService.addParameter("NowEncounterUCI", allNowEncounterUci);

            webService.addParameter("EventID", eventId);

            return webService;
        }

        /**
         * Built the same way for GetInpatientUserEventDetails and read into UserEventDetails; as
         * with the other detail requests, only the endpoint, the model class and the EventID
         * differ from the schedule request.
         */
        @Override
        public IWebService<UserEventDetails> getUserEventDetails(EncounterContext nowEncounter, String allNowEncounterCsn, String allNowEncounterUci, String eventId) {
            IWebService<UserEventDetails> webService = new WebService<>(false);
            Uri.Builder baseUrlBuilder = new Uri.Builder();

            String baseUrl = null;
            if (nowEncounter != null) {
                if (nowEncounter.getEncounter() != null) {
                    baseUrl = nowEncounter.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getPatient() != null) {
                    baseUrl = nowEncounter.getPatient().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlank(baseUrl) && nowEncounter.getUser() != null) {
                    baseUrl = nowEncounter.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            // The last fallback is the same UrlProvider address.
            if (StringUtils.isBlank(baseUrl)) {
                baseUrl = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
            }

            baseUrlBuilder.encodedPath(baseUrl + "_2018");

            String interconnectionPath;
            if (nowEncounter != null && nowEncounter.getPatient() instanceof IPEPatientIndex) {
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientUserEventDetails".replace("{PatientIndex}", "" + ((IPEPatientIndex) nowEncounter.getPatient()).getPatientIndex());
            } else {
                interconnectionPath = "{PatientIndex}/EncounterSchedule/GetInpatientUserEventDetails";
            }
            baseUrlBuilder.appendEncodedPath(interconnectionPath);
            // The built string, scheme and host included from the base, becomes the request URL.
            webService.setUrl(baseUrlBuilder.build().toString());
            webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            webService.setAuthorization("MyChart " + nowEncounter.getUser().getToken(TokenType.MyChart));
            webService.addHeader("X-Epic-Locale", nowEncounter.getUser().getLocale());
            webService.addHeader("X-Epic-DeviceID", nowEncounter.getUser().getDeviceId());

            // The website name header needs a non-null organization on the context.
            webService.addHeader("X-Epic-WebsiteName", nowEncounter.getOrganization().getWebsiteName());


            webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, UserEventDetails.class, nowEncounter));

            webService.addParameter("NowEncounterCSN", allNowEncounterCsn);
            webService.addParameter("NowEncounterUCI", allNowEncounterUci);

            // eventId is forwarded as given, as in the other detail requests.
            webService.addParameter("EventID", eventId);

            return webService;
        }
    }

    /**
     * Holds the one shared implementation; it is null until getInstance is first called.
     */
    private static InpatientWebServices instance;

    /**
     * Returns the default implementation of {@link InpatientWebServices}
     * @return The shared {@link DefaultInpatientWebServices} instance, created on first use
     */
    public static InpatientWebServices getInstance() {
        // Only this branch assigns the field, so after the first call every caller gets the same
        // DefaultInpatientWebServices, whose methods keep no state between requests.
        if (instance == null) {
            instance = new DefaultInpatientWebServices();
        }

        return instance;
    }

}
