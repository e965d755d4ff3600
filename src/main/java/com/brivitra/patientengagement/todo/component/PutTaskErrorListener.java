/*
 * Error callback for reminder submissions that shows a long toast with the put-task failure
 * string. With a null context the failure passes without any message. The exception is not
 * inspected, so every failure shows the same text.
 */
package com.brivitra.patientengagement.todo.component;

import android.content.Context;
import android.widget.Toast;

import com.brivitra.patientengagement.core.utilities.ToastUtil;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.todo.R;

class PutTaskErrorListener implements OnWebServiceErrorListener {
    final ToDoComponentAPI api;
    final Context context;

    PutTaskErrorListener(ToDoComponentAPI api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public void onWebServiceError(WebServiceFailedException exception) {
        if (context != null) {
            ToastUtil.makeText(context, R.string.wp_todo_service_puttask_failed, Toast.LENGTH_LONG).show();
        }
    }
}
