/*
 * Error callback that swallows the WebServiceFailedException, so a failed acknowledgement from
 * showToDoItem shows no message.
 */
package com.brivitra.patientengagement.todo.component;

import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

class IgnoringErrorListener implements OnWebServiceErrorListener{
    final ToDoComponentAPI api;

    IgnoringErrorListener(ToDoComponentAPI api) {
        this.api = api;
    }

    @Override
    public void onWebServiceError(WebServiceFailedException exception) {}
}
