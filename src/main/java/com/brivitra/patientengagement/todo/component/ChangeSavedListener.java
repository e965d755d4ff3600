package com.brivitra.patientengagement.todo.component;

import android.content.Context;

import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.todo.utilities.ToDoUtils;
import com.brivitra.patientengagement.todo.models.results.ToDoActionResult;

class ChangeSavedListener implements OnWebServiceCompleteListener<ToDoActionResult> {
    final ToDoComponentAPI api;
    final Context context;

    ChangeSavedListener(ToDoComponentAPI api, Context context) {
        this.api = api;
        this.context = context;
    }
    @Override
    public void onWebServiceComplete(ToDoActionResult toDoActionResult) {
        if (toDoActionResult.isSuccess()) {
            ToDoUtils.notifyToDoUpdated(context);
        }
    }
}
