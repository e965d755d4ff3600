package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Interface for interacting with the patient's appointments.
 */
public interface IAppointmentComponentAPI extends IComponentAPI {

    /**
     * Build an intent to navigate to the appointment list.
     *
     * @param patientContext Details of the patient for whom we are navigating.
     * @param context The context used to launch the activity.
     * @param title The order title.
     * @return The appointment activity intent that was created.
     */
    @NonNull
    Intent buildAppointmentIntent(@NonNull final PatientContext patientContext, @NonNull final Context context, @Nullable final String title);

    /**
     * Build an intent to navigate to the appointment detail.
     *
     * @param context The context used to launch the activity.
     * @param appointmentProvider The provider of the appointment's details.
     * @return The appointment detail activity intent that was created.
     */
    @NonNull
    Intent buildVisitIntent(@NonNull final Context context, @NonNull final IAppointmentProvider appointmentProvider);

    /**
     * Build an intent to navigate to scheduled appointments.
     *
     * @param patientContext Details of the patient for whom we are navigating.
     * @param context The context used to launch the activity.
     * @param referringSmartFormModelId The rid of the referral smartform.
     * @param referringSmartFormContextId The context of the referral smartform.
     * @return The schedule activity intent that was created.
     */
    @NonNull
    Intent buildScheduleIntent(@NonNull final PatientContext patientContext, @NonNull final Context context, @NonNull final String referringSmartFormModelId, @NonNull final String referringSmartFormContextId);

    /**
     * Check for access permissions for appointments.
     *
     * @return A {@link ComponentAccessResult} indicating access status.
     */
    ComponentAccessResult checkAppointmentAccess();

    /**
     * Provider responsible for providing contact-specific information.
     */
    interface IAppointmentProvider {

        /**
         * Get the ID of the contact.
         *
         * @return The ID of the contact.
         */
        @NonNull
        String getId();

        /**
         * Indicate if the appointment is active.
         *
         * @return True if the appointment is active, otherwise false.
         */
        boolean isActive();

        /**
         * Get the organization information.
         *
         * @return The organization information.
         */
        @NonNull
        PEOrganizationInfo getOrganization();
    }
}
