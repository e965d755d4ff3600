/*
 * Fetches the unread To Do change count of the patient currently in view and broadcasts it locally
 * under ACTION_BADGE_UPDATED, with the organization ID and the count as extras, so receivers can
 * match the count to its organization. The request is made only when the caller's organization is
 * the one of the patient in view.
 */
package com.brivitra.patientengagement.todo.utilities;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.component.ToDoWebServiceFactory;

/**
 * Counts the unread To Do changes of the patient in view on the server and broadcasts the count
 * as the To Do badge.
 */
public class ToDoBadgeHelper {
    public static final String ACTION_BADGE_UPDATED = "ToDoBadgeHelper.ACTION_BADGE_UPDATED";
    public static final String EXTRA_ORGANIZATION_ID = "ToDoBadgeHelper.EXTRA_ORGANIZATION_ID";
    public static final String EXTRA_COUNT = "ToDoBadgeHelper.EXTRA_COUNT";

    /**
     * Does nothing unless the patient in view belongs to the organization.
     */
    public static void updateBadge(Context context, final String organizationId) {
        OrganizationContext current = ContextProvider.getInstance().getCurrentContext();
        // Skipped when there is no context, the current context is not a patient, or its
        // organization is missing or has another ID; the current organization ID must not be null
        // for the equals check.
        if (context == null || !(current instanceof PatientContext) || current.getOrganization() == null
                || !current.getOrganization().getOrganizationId().equals(organizationId)) {
            return;
        }
        // The application context is kept rather than the caller's, since the broadcast is sent
        // later from the completion callback.
        final Context appContext = context.getApplicationContext();
        ToDoWebServiceFactory.getWebService().getChangeCount((PatientContext) current)
                .setOnCompleteListener(result -> {
                    Intent intent = new Intent(ACTION_BADGE_UPDATED);
                    intent.putExtra(EXTRA_ORGANIZATION_ID, organizationId);
                    // A null result is broadcast as a count of 0, so receivers still get a value.
                    intent.putExtra(EXTRA_COUNT, result == null ? 0 : result.getCount());
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                })
                .run();
    }
}
