package com.brivitra.patientengagement.todo.component;

import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.todo.models.results.ToDoActionResult;

/**
 * Used where success needs no follow-up; errors are handled by a separate listener.
 */
class IgnoringCompleteListener implements OnWebServiceCompleteListener<ToDoActionResult> {
    final ToDoComponentAPI api;

    IgnoringCompleteListener(ToDoComponentAPI api) {
        this.api = api;
    }

    @Override
    public void onWebServiceComplete(ToDoActionResult toDoActionResult) {}
}
