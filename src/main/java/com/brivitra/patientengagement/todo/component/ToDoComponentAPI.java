package com.brivitra.patientengagement.todo.component;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IToDoComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.todo.utilities.ToDoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * API call for ToDo component.
 */

public class ToDoComponentAPI implements IToDoComponentAPI {
    @Override
    public Fragment createToDoListFragment(PatientContext patientContext, boolean isTodoChange){
        return ToDoComponentHostFragment.newInstance(patientContext, isTodoChange);
    }

    @Override
    public Bundle createToDoBundle(PatientContext patientContext, Context androidContext, String changeId, String changeDAT, boolean isEncryption){
        // These defaults are never returned: the encode calls either overwrite both or the catch
        // returns null.
        String encChangeId = "";
        String encChangeDAT = "";


        try {
            // Both identifiers are URL-encoded as UTF-8 here, while createToDoWebFragment passes
            // them as given. An encoding failure returns null rather than a partial bundle.
            encChangeId = URLEncoder.encode(changeId, "UTF-8");
            encChangeDAT = URLEncoder.encode(changeDAT, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        ArrayList<Parameter> params = new ArrayList<>();
        params.add(new Parameter("changeId", encChangeId));
        params.add(new Parameter("changeDAT", encChangeDAT));
        // The flag travels as the string "1" or "0", and the same PatientContext fills both
        // context slots of the web args.
        params.add(new Parameter("isEncrypted", isEncryption ? "1" : "0"));
        MyChartWebArgs webArgs = new MyChartWebArgs(
                patientContext,
                patientContext,
                "todochangedetails",
                params);

        // Keys are written as literal strings, so they must match exactly what the receiving web
        // view fragment looks up.
        Bundle result = new Bundle();
        result.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", webArgs);
        result.putString("MyChartWebViewFragment.KEY_TITLE",  ToDoUtils.getChangeDetailsTitle(androidContext));

        MyChartWebViewFragment.ButtonStyle bottomButtonStyle = MyChartWebViewFragment.ButtonStyle.CLOSE;
        // The button style is stored as the int from getValue, not as the enum itself.
        result.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", bottomButtonStyle.getValue());

        return result;
    }

    @Override
    public Fragment createToDoSummaryFragment(PatientContext patientContext){
        return ToDoComponentHostFragment.newOverdueInstance(patientContext);
    }

    @Override
    public ComponentAccessResult checkToDoAccess(PatientContext patientContext) {
        // Full access needs summary access plus MO_TO_DO_CHANGE_DETAILS. With patient and
        // organization present, lacking either gives MISSING_SERVER_UPDATE, even when summary
        // access was refused as MISSING_SECURITY.
        if (patientContext != null && patientContext.getPatient() != null && patientContext.getOrganization() != null) {
            if (checkToDoSummaryAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED
                    && patientContext.getOrganization().isFeatureAvailable(SupportedFeature.MO_TO_DO_CHANGE_DETAILS)){
                return ComponentAccessResult.ACCESS_ALLOWED;
            } else {
                return ComponentAccessResult.MISSING_SERVER_UPDATE;
            }
        }
        // A null context, patient or organization all map to NOT_AUTHENTICATED.
        return ComponentAccessResult.NOT_AUTHENTICATED;
    }

    @Override
    public ComponentAccessResult checkToDoSummaryAccess(PatientContext patientContext) {
        if (patientContext != null && patientContext.getPatient() != null && patientContext.getOrganization() != null) {
            // Any one of the five view or edit permissions is enough. Security is checked before
            // the TO_DO feature, so a patient with no permissions gets MISSING_SECURITY even on an
            // organization without the feature.
            boolean hasLink = ToDoUtils.canViewChanges(patientContext) || ToDoUtils.canViewTasks(patientContext) || ToDoUtils.canEditTasks(patientContext) || ToDoUtils.canManageReminders(patientContext) || ToDoUtils.canViewProgress(patientContext);
            if (!hasLink) {
                return ComponentAccessResult.MISSING_SECURITY;
            } else if (!patientContext.getOrganization().isFeatureAvailable(SupportedFeature.TO_DO)){
                return ComponentAccessResult.MISSING_SERVER_UPDATE;
            } else {
                return ComponentAccessResult.ACCESS_ALLOWED;
            }
        }
        return ComponentAccessResult.NOT_AUTHENTICATED;
    }

    @Override
    public Fragment createToDoFragment(PatientContext patientContext, String taskId, String instant) {
        return ToDoComponentHostFragment.newDeepLinkInstance(patientContext, taskId, instant);
    }

    @Override
    public MyChartWebViewFragment createToDoWebFragment(PatientContext patientContext, Context androidContext, String changeId, String changeDAT) {
        List<Parameter> params = new ArrayList<>();
        params.add(new Parameter("changeId", changeId));
        params.add(new Parameter("changeDAT", changeDAT));
        MyChartWebArgs webArgs = new MyChartWebArgs(
                patientContext,
                patientContext,
                "todochangedetails",
                params,
                new PEOrganizationInfo());
        return MyChartWebViewFragment.newInstance(webArgs, new ToDoWebViewFragmentManager(patientContext),
                ToDoUtils.getChangeDetailsTitle(androidContext), MyChartWebViewFragment.ButtonStyle.CLOSE);
    }

    @Override
    public void showToDoItem(PatientContext patientContext, Context androidContext, String changeId, String changeDAT, boolean isEncrypted) {
        // No patient check is made here. On success ChangeSavedListener sends the to-do update
        // notice, and errors are discarded.
        ToDoWebServiceFactory.getWebService().submitChangeAck(patientContext, changeId, changeDAT, isEncrypted)
                .setOnCompleteListener(new ChangeSavedListener(this, androidContext))
                .setOnErrorListener(new IgnoringErrorListener(this))
                .run();
    }

    @Override
    public void scheduleToDoReminder(PatientContext patientContext, Context androidContext, String changeId, String changeDAT, int durationMins, int responseAction) {
        // Skipped silently when there is no patient; otherwise only failures are reported, as a
        // toast.
        if (patientContext != null && patientContext.getPatient() != null) {
            ToDoWebServiceFactory.getWebService().submitChangeResponse(patientContext, changeId, changeDAT, durationMins, responseAction)
                    .setOnCompleteListener(new IgnoringCompleteListener(this))
                    .setOnErrorListener(new PutTaskErrorListener(this, androidContext))
                    .run();
        }
    }
}
