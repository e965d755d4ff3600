package com.brivitra.patientengagement.todo.component;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.annotation.Context;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.ToDoTaskItem;
import com.brivitra.patientengagement.todo.models.ToDoTaskRef;
import com.brivitra.patientengagement.todo.models.ToDoRequestOptions;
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

public interface ToDoWebService {
    IWebService<ToDoSummaryResult> getCapabilities(@Context PatientContext patientContext);

    /**
     * Changes are fetched by page. paginationNumberOfDays sets the span of days per page, and
     * pageRequested picks the page.
     */
    IWebService<ToDoChangesResult> getChangesPage(@Context PatientContext patientContext, int paginationNumberOfDays, int pageRequested);

    /**
     * changeType is a raw int that selects the kind of change whose details are fetched.
     */
    IWebService<ToDoChangeDetailResult> getChangeDetails(@Context PatientContext patientContext, int changeType, String changeId);

    IWebService<ToDoActionResult> createTask(@Context PatientContext patientContext, PatientCreatedTask task);

    IWebService<ToDoActionResult> markChangeComplete(@Context PatientContext patientContext, String changeDAT);

    IWebService<ToDoActionResult> updateChangeStatus(@Context PatientContext patientContext, String changeDAT, String openStatus);

    /**
     * Called by scheduleToDoReminder, which passes durationMins and responseAction through
     * unchanged as raw ints.
     */
    IWebService<ToDoActionResult> submitChangeResponse(@Context PatientContext patientContext, String changeId, String changeDAT, int durationMins, int responseAction);
    /**
     * showToDoItem forwards its isEncrypted flag unchanged along with the change identifiers.
     */
    IWebService<ToDoActionResult> submitChangeAck(@Context PatientContext patientContext, String changeId, String changeDAT, boolean isEncrypted);
    IWebService<ToDoActionResult> submitChangeItems(@Context PatientContext patientContext, List<ToDoTaskItem> taskItems);

    /**
     * One boolean turns change delivery on or off for the patient context.
     */
    IWebService<ToDoActionResult> setChangesEnabled(@Context PatientContext patientContext, boolean enabled);

    IWebService<ToDoActionResult> sendChangeRequest(@Context PatientContext patientContext, boolean xmlBased, boolean inbasketEnabled, String message, ToDoRequestOptions options);
    IWebService<ToDoCountResult> getChangeCount(@Context PatientContext patientContext);

    IWebService<ToDoActionResult> updateTask(@Context PatientContext patientContext, PatientCreatedTask task);
    IWebService<ToDoTaskListResult> fetchTaskList(@Context PatientContext patientContext, List<ToDoTaskRef> taskRefs);
    IWebService<ToDoTaskTypesResult> getTaskTypes(@Context PatientContext patientContext);
    /**
     * Statuses are looked up for the listed task IDs only.
     */
    IWebService<ToDoTaskStatusResult> getTaskStatuses(@Context PatientContext patientContext, List<String> taskIds);
    IWebService<ToDoTaskFilterResult> getTaskFilters(@Context PatientContext patientContext);
    IWebService<ToDoTaskSettingsResult> getTaskSettings(@Context PatientContext patientContext);

}
