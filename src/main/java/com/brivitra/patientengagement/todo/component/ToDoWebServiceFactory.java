package com.brivitra.patientengagement.todo.component;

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
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.ToDoRequestOptions;
import com.brivitra.patientengagement.todo.models.ToDoTaskItem;
import com.brivitra.patientengagement.todo.models.ToDoTaskRef;
import com.brivitra.patientengagement.todo.models.results.ToDoActionResult;
import com.brivitra.patientengagement.todo.models.results.ToDoChangeDetailResult;
import com.brivitra.patientengagement.todo.models.results.ToDoChangesResult;
import com.brivitra.patientengagement.todo.models.results.ToDoCountResult;
import com.brivitra.patientengagement.todo.models.results.ToDoSummaryResult;
import com.brivitra.patientengagement.todo.models.results.ToDoTaskFilterResult;
import com.brivitra.patientengagement.todo.models.results.ToDoTaskListResult;
import com.brivitra.patientengagement.todo.models.results.ToDoTaskSettingsResult;
import com.brivitra.patientengagement.todo.models.results.ToDoTaskStatusResult;
import com.brivitra.patientengagement.todo.models.results.ToDoTaskTypesResult;

import java.util.List;

/**
 * Lazily creates the default ToDoWebService; each call returns a new, unstarted request to
 * {PatientIndex}/ToDo/&lt;Method&gt; on the patient's Interconnect server.
 */
public class ToDoWebServiceFactory {
    /**
     * Set on the first getWebService call and reused by every later one for the life of the class.
     */
    private static ToDoWebService instance;

    public static ToDoWebService getWebService() {
        if (instance == null) {
            instance = new DefaultToDoWebService();
        }
        return instance;
    }

    private static class DefaultToDoWebService implements ToDoWebService {
        /**
         * Builds the request that all methods share; method becomes the final path segment, and
         * resultType both fixes the generic type and drives response parsing.
         */
        private static <T> IWebService<T> create(PatientContext patientContext, String method, Class<T> resultType) {
            IWebService<T> webService = new WebService<>(false);
            // The address comes from the first non-blank of the patient's URL, the user's URL and
            // the global provider's URL. E.g. a patient with no URL and a user with one uses the
            // user's URL, and a null patient context goes straight to the provider.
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
            Uri.Builder builder = new Uri.Builder();
            // encodedPath takes the address as given, without escaping, and a fixed suffix is
            // appended to it before the method path.
            builder.encodedPath(address + "_2019");
            String path = "{PatientIndex}/ToDo/" + method;
            if (patientContext != null && patientContext.getPatient() instanceof IPEPatientIndex) {
                path = path.replace("{PatientIndex}", "" + ((IPEPatientIndex) patientContext.getPatient()).getPatientIndex());
            }
            // appendEncodedPath adds the path unescaped after the address, with a slash between
            // them.
            builder.appendEncodedPath(path);
            webService.setUrl(builder.build().toString());

            // User agent, token, locale, device id and website name are read fresh for every
            // request, from the provider, the context's user and its organization.
            webService.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
            // The authorization value is the user's token behind a fixed scheme word.
            webService.setAuthorization(String.format("MyChart %s", patientContext.getUser().getToken(TokenType.MyChart)));
            webService.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            webService.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            webService.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getWebsiteName());

            // Requests are written as JSON and responses are parsed as JSON into resultType, with
            // the patient context passed to the response processor.
            webService.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
            webService.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, resultType, patientContext));
            return webService;
        }

        @Override
        public IWebService<ToDoSummaryResult> getCapabilities(PatientContext patientContext) {
            // No parameters beyond the context; the result class alone decides how the reply is
            // read.
            return create(patientContext, "GetCapabilities", ToDoSummaryResult.class);
        }

        @Override
        public IWebService<ToDoChangesResult> getChangesPage(PatientContext patientContext, int paginationNumberOfDays, int pageRequested) {
            // Pages the changes list; PaginationNumberOfDays and PageRequested are passed through
            // as given, unchecked.
            IWebService<ToDoChangesResult> webService = create(patientContext, "GetChangesPage", ToDoChangesResult.class);
            webService.addParameter("PaginationNumberOfDays", paginationNumberOfDays);
            webService.addParameter("PageRequested", pageRequested);
            return webService;
        }

        @Override
        public IWebService<ToDoChangeDetailResult> getChangeDetails(PatientContext patientContext, int changeType, String changeId) {
            IWebService<ToDoChangeDetailResult> webService = create(patientContext, "GetChangeDetails", ToDoChangeDetailResult.class);
            webService.addParameter("ChangeType", changeType);
            webService.addParameter("ChangeId", changeId);
            return webService;
        }

        @Override
        public IWebService<ToDoActionResult> createTask(PatientContext patientContext, PatientCreatedTask task) {
            // Creating and updating a task both send the whole task object under the single Task
            // parameter.
            IWebService<ToDoActionResult> webService = create(patientContext, "CreateTask", ToDoActionResult.class);
            webService.addParameter("Task", task);
            return webService;
        }

        @Override
        public IWebService<ToDoActionResult> markChangeComplete(PatientContext patientContext, String changeDAT) {
            // The change-status calls identify the change by its DAT string rather than by its id.
            IWebService<ToDoActionResult> webService = create(patientContext, "MarkChangeComplete", ToDoActionResult.class);
            webService.addParameter("ChangeDAT", changeDAT);
            return webService;
        }

        @Override
        public IWebService<ToDoActionResult> updateChangeStatus(PatientContext patientContext, String changeDAT, String openStatus) {
            IWebService<ToDoActionResult> webService = create(patientContext, "UpdateChangeStatus", ToDoActionResult.class);
            webService.addParameter("ChangeDAT", changeDAT);
            webService.addParameter("OpenStatus", openStatus);
            return webService;
        }

        @Override
        public IWebService<ToDoActionResult> submitChangeResponse(PatientContext patientContext, String changeId, String changeDAT, int durationMins, int responseAction) {
            // Sends both the id and the DAT string of the change, with a duration in minutes and a
            // response action code, passed unchanged.
            IWebService<ToDoActionResult> webService = create(patientContext, "SubmitChangeResponse", ToDoActionResult.class);
            webService.addParameter("ChangeId", changeId);
            webService.addParameter("ChangeDAT", changeDAT);
            webService.addParameter("DurationMins", durationMins);
            webService.addParameter("ResponseAction", responseAction);
            return webService;
        }

        @Override
        public IWebService<ToDoActionResult> submitChangeAck(PatientContext patientContext, String changeId, String changeDAT, boolean isEncrypted) {
            // Acknowledges a change by id and DAT string, together with the encryption flag.
            IWebService<ToDoActionResult> webService = create(patientContext, "SubmitChangeAck", ToDoActionResult.class);
            webService.addParameter("ChangeId", changeId);
            webService.addParameter("ChangeDAT", changeDAT);
            webService.addParameter("IsEncrypted", isEncrypted);
            return webService;
        }

        @Override
        public IWebService<ToDoActionResult> submitChangeItems(PatientContext patientContext, List<ToDoTaskItem> taskItems) {
            IWebService<ToDoActionResult> webService = create(patientContext, "SubmitChangeItems", ToDoActionResult.class);
            webService.addParameter("TaskItems", taskItems);
            return webService;
        }

        @Override
        public IWebService<ToDoActionResult> setChangesEnabled(PatientContext patientContext, boolean enabled) {
            // One boolean switches changes on or off for the patient context given.
            IWebService<ToDoActionResult> webService = create(patientContext, "SetChangesEnabled", ToDoActionResult.class);
            webService.addParameter("Enabled", enabled);
            return webService;
        }

        @Override
        public IWebService<ToDoActionResult> sendChangeRequest(PatientContext patientContext, boolean xmlBased, boolean inbasketEnabled, String message, ToDoRequestOptions options) {
            // All four values, including the options object, are added as parameters, and none is
            // checked here.
            IWebService<ToDoActionResult> webService = create(patientContext, "SendChangeRequest", ToDoActionResult.class);
            webService.addParameter("XmlBased", xmlBased);
            webService.addParameter("InbasketEnabled", inbasketEnabled);
            webService.addParameter("Message", message);
            webService.addParameter("Options", options);
            return webService;
        }

        @Override
        public IWebService<ToDoCountResult> getChangeCount(PatientContext patientContext) {
            // Only the context identifies what is counted; no parameter is added.
            return create(patientContext, "GetChangeCount", ToDoCountResult.class);
        }

        @Override
        public IWebService<ToDoActionResult> updateTask(PatientContext patientContext, PatientCreatedTask task) {
            IWebService<ToDoActionResult> webService = create(patientContext, "UpdateTask", ToDoActionResult.class);
            webService.addParameter("Task", task);
            return webService;
        }

        @Override
        public IWebService<ToDoTaskListResult> fetchTaskList(PatientContext patientContext, List<ToDoTaskRef> taskRefs) {
            // Task lookups send their whole reference or id list as one parameter.
            IWebService<ToDoTaskListResult> webService = create(patientContext, "FetchTaskList", ToDoTaskListResult.class);
            webService.addParameter("TaskRefs", taskRefs);
            return webService;
        }

        @Override
        public IWebService<ToDoTaskTypesResult> getTaskTypes(PatientContext patientContext) {
            return create(patientContext, "GetTaskTypes", ToDoTaskTypesResult.class);
        }

        @Override
        public IWebService<ToDoTaskStatusResult> getTaskStatuses(PatientContext patientContext, List<String> taskIds) {
            IWebService<ToDoTaskStatusResult> webService = create(patientContext, "GetTaskStatuses", ToDoTaskStatusResult.class);
            webService.addParameter("TaskIds", taskIds);
            return webService;
        }

        @Override
        public IWebService<ToDoTaskFilterResult> getTaskFilters(PatientContext patientContext) {
            return create(patientContext, "GetTaskFilters", ToDoTaskFilterResult.class);
        }

        @Override
        public IWebService<ToDoTaskSettingsResult> getTaskSettings(PatientContext patientContext) {
            return create(patientContext, "GetTaskSettings", ToDoTaskSettingsResult.class);
        }
    }
}
