/*
 * Sends one audit log entry per call to the server for the current session's patient. The caller
 * makes an entry with createEntry, which stamps the current time, and passes it to audit. audit
 * looks up the patient context through the application component API and picks a base URL. It then
 * sends the entry type name and time as JSON parameters on a new web service, which it runs
 * straight away. Nothing is sent when the application API, the patient context or its user is
 * missing.
 */
package com.brivitra.patientengagement.core.utilities;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.PatientContext;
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
 * Records what the patient did in the server's audit trail.
 */
public class AuditUtil {
    /**
     * Kinds of audit entry. audit sends the constant's name(), so renaming a constant changes the
     * value sent.
     */
    public enum E1MEntryType {
        ACTIVITY_OPENED_IN_BROWSER
    }

    public static class AuditEntry {
        private final E1MEntryType type;
        /**
         * Milliseconds since the epoch, taken when the entry was created rather than when it is
         * sent.
         */
        private final long time;

        AuditEntry(E1MEntryType type, long time) {
            this.type = type;
            this.time = time;
        }
    }

    public static AuditEntry createEntry(E1MEntryType type) {
        return new AuditEntry(type, System.currentTimeMillis());
    }

    /**
     * Sends the entry for the session's patient; without a session nothing is sent.
     */
    public static void audit(AuditEntry entry) {
        IApplicationComponentAPI appAPI = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        PatientContext context = appAPI == null ? null : appAPI.getPatientContext();
        if (context == null || context.getUser() == null) {
            return;
        }
        // The base URL falls back in order: the patient's own server, then the user's, then the
        // app-wide default. A blank value at each step moves on to the next.
        String url = context.getPatient() == null ? null : context.getPatient().getWebServiceUrl(UrlType.Interconnect);
        if (StringUtils.isBlank(url)) {
            url = context.getUser().getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(url)) {
            url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        // The index path segment comes from the patient only when it implements IPEPatientIndex.
        // Otherwise the literal text {PatientIndex} goes into the path.
        String index = context.getPatient() instanceof IPEPatientIndex ? "" + ((IPEPatientIndex) context.getPatient()).getPatientIndex() : "{PatientIndex}";
        IWebService<Void> service = new WebService<>(false);
        // Example: base "B/" and index 42 give "B/_2016/42/Audit/LogEntry". No separator is added
        // after the base.
        service.setUrl(url + "_2016/" + index + "/Audit/LogEntry");
        service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        service.setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart));
        service.addHeader("X-Epic-DeviceID", context.getUser().getDeviceId());
        service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
        // The response is parsed as JSON into Void, so no result is read. The patient context is
        // handed to the processor.
        service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, Void.class, context));
        service.addParameter("EntryType", entry.type.name());
        service.addParameter("Time", entry.time);
        service.run();
    }
}
