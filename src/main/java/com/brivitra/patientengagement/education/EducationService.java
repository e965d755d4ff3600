/*
 * Builds unstarted, asynchronous POST services for the education book calls. create picks the
 * server URL by falling back from the encounter to the patient, then the user, then the app-wide
 * setting. It appends the patient index and the call path, and adds the user's token and headers;
 * the public methods then add their own parameters. Callers attach listeners and call run.
 */
package com.brivitra.patientengagement.education;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEEncounter;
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
import com.brivitra.patientengagement.education.models.BookResult;
import com.brivitra.patientengagement.education.models.ContentsResult;
import com.brivitra.patientengagement.education.models.StatusUpdate;

import java.util.List;

/**
 * Builds the education book requests; each call returns a new, unstarted web service. Given an
 * encounter context, the books are the encounter's.
 */
public class EducationService {
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static EducationService instance;

    public static EducationService getInstance() {
        if (instance == null) {
            instance = new EducationService();
        }
        return instance;
    }

    /**
     * The books of the patient, or of the encounter.
     */
    public IWebService<BookResult> getBooks(PatientContext context) {
        IWebService<BookResult> service = create(context, "Education/GetBooks", BookResult.class);
        // Adds the encounter's ID and ID type only for an encounter context that holds an
        // encounter; otherwise the request covers the whole patient.
        addEncounter(service, context);
        return service;
    }

    /**
     * The pages of a book, each with its stored statuses.
     */
    public IWebService<ContentsResult> getContents(PatientContext context, String titleId) {
        IWebService<ContentsResult> service = create(context, "Education/GetContents", ContentsResult.class);
        addEncounter(service, context);
        // Sent as the JSON field TitleID, next to any encounter fields.
        service.addParameter("TitleID", titleId);
        return service;
    }

    /**
     * Saves page statuses of an encounter's books.
     */
    public IWebService<Void> updatePointStatuses(List<StatusUpdate> updates, EncounterContext context, String encounterId, String encounterIdType) {
        // With Void the response processor ignores the reply, so the complete listener receives
        // null.
        IWebService<Void> service = create(context, "Education/UpdatePointStatuses", Void.class);
        // The encounter comes from the arguments, not from the context as in the other two calls.
        service.addParameter("EncounterID", encounterId);
        service.addParameter("EncounterIDType", encounterIdType);
        // Gson writes the list as an array of objects with PageID and Status fields.
        service.addParameter("Statuses", updates);
        return service;
    }

    private static void addEncounter(IWebService<?> service, PatientContext context) {
        if (context instanceof EncounterContext && ((EncounterContext) context).getEncounter() != null) {
            IPEEncounter encounter = ((EncounterContext) context).getEncounter();
            service.addParameter("EncounterID", encounter.getId());
            service.addParameter("EncounterIDType", encounter.getIdType());
        }
    }

    private static <T> IWebService<T> create(PatientContext context, String path, Class<T> type) {
        IWebService<T> service = new WebService<>(false);
        // The encounter's URL comes first, then the patient's, the user's and the global one.
        String urlString = null;
        // Each step runs only while no non-blank URL has been found; a blank URL at one level
        // falls through to the next.
        if (context instanceof EncounterContext && ((EncounterContext) context).getEncounter() != null) {
            urlString = ((EncounterContext) context).getEncounter().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(urlString) && context.getPatient() != null) {
            urlString = context.getPatient().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(urlString) && context.getUser() != null) {
            urlString = context.getUser().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(urlString)) {
            urlString = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        Uri.Builder uriBuilder = new Uri.Builder();
        // The whole URL text is used as the path, with _2016 added to its last segment.
        uriBuilder.encodedPath(urlString + "_2016");
        String encodedPath = "{PatientIndex}/" + path;
        if (context.getPatient() instanceof IPEPatientIndex) {
            encodedPath = encodedPath.replace("{PatientIndex}", "" + ((IPEPatientIndex) context.getPatient()).getPatientIndex());
        }
        uriBuilder.appendEncodedPath(encodedPath);
        service.setUrl(uriBuilder.build().toString());

        service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        // The user's token goes in the Authorization header behind a fixed scheme word.
        service.setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart));
        // The locale, device ID and website name headers come from the user and the organization
        // of the context.
        service.addHeader("X-Epic-Locale", context.getUser().getLocale());
        service.addHeader("X-Epic-DeviceID", context.getUser().getDeviceId());
        service.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
        service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
        // The context is passed on to the response processor along with the expected reply type.
        service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, type, context));
        return service;
    }
}
