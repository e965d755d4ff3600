/*
 * Requests one page of the patient's To Do changes from the To Do web service and hands the
 * outcome to a listener: the result on success, the exception on failure. Each call to load builds
 * and runs a new request, so a loader can be loaded again.
 */
package com.brivitra.patientengagement.todo.tasks;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.todo.component.ToDoWebServiceFactory;
import com.brivitra.patientengagement.todo.models.results.ToDoChangesResult;

/**
 * Loads the first page of the patient's To Do changes: the changes of the last DAYS_PER_PAGE days.
 */
public class ToDoChangesLoader {
    static final int DAYS_PER_PAGE = 30;

    public interface ChangesLoadListener {
        void onChangesLoaded(ToDoChangesResult changesResult);

        void onChangesLoadFailed(WebServiceFailedException e);
    }

    private final PatientContext patientContext;
    private final ChangesLoadListener listener;

    public ToDoChangesLoader(PatientContext patientContext, ChangesLoadListener listener) {
        this.patientContext = patientContext;
        this.listener = listener;
    }

    public void load() {
        // Asks for page 1 covering DAYS_PER_PAGE (30) days; the listener's two methods are bound
        // as the completion and error callbacks before run starts the request.
        ToDoWebServiceFactory.getWebService().getChangesPage(patientContext, DAYS_PER_PAGE, 1)
                .setOnCompleteListener(listener::onChangesLoaded)
                .setOnErrorListener(listener::onChangesLoadFailed)
                .run();
    }
}
