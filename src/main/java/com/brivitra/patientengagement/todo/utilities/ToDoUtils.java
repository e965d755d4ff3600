package com.brivitra.patientengagement.todo.utilities;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.AlertUtil;
import com.brivitra.patientengagement.todo.R;

/**
 * Rules and actions the To Do screens share.
 */
public class ToDoUtils {
    /**
     * The To Do list changed: the badge of the current organization is counted again.
     */
    public static void notifyToDoUpdated(Context context) {
        OrganizationContext current = ContextProvider.getInstance().getCurrentContext();
        if (current != null && current.getOrganization() != null) {
            ToDoBadgeHelper.updateBadge(context, current.getOrganization().getOrganizationId());
        }
    }

    public static void showLoadFailedAlert(FragmentActivity activity) {
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }
        AlertUtil.AlertDialogFragment alert = AlertUtil.makeAlert(activity, null, null,
                activity.getString(R.string.wp_todo_error_loading_changes), true);
        alert.setOkButton(activity, null);
        // The fixed tag names the dialog in the activity's support fragment manager.
        alert.show(activity.getSupportFragmentManager(), "ToDoUtils.loadFailedAlert");
    }

    public static String getChangeDetailsTitle(Context context) {
        return context.getString(R.string.wp_todo_changes_title);
    }

    public static boolean canViewChanges(PatientContext patientContext) {
        return hasSecurityPoint(patientContext, "ToDoChanges");
    }

    public static boolean canViewTasks(PatientContext patientContext) {
        return hasSecurityPoint(patientContext, "ToDoTasks");
    }

    public static boolean canEditTasks(PatientContext patientContext) {
        return hasSecurityPoint(patientContext, "ToDoEditTasks");
    }

    public static boolean canManageReminders(PatientContext patientContext) {
        return hasSecurityPoint(patientContext, "ToDoReminders");
    }

    public static boolean canViewProgress(PatientContext patientContext) {
        return hasSecurityPoint(patientContext, "ToDoProgress");
    }

    private static boolean hasSecurityPoint(PatientContext patientContext, String securityPoint) {
        // False when the context or its patient is null, so every check denies access without a
        // patient instead of throwing.
        return patientContext != null && patientContext.getPatient() != null
                && patientContext.getPatient().hasSecurityPoint(securityPoint);
    }
}
