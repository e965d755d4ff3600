package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Interface for encounter medications.
 */
public interface IMedicationsComponentAPI extends IComponentAPI {
    /**
     * Check for access permissions for the provided encounter context.
     *
     * @param encounterContext The associated encounter context.
     * @return A {@link ComponentAccessResult} indicating access status.
     */
    ComponentAccessResult checkEncounterAccess(@NonNull final EncounterContext encounterContext);

    /**
     * Check for access permissions for the provided patient context.
     *
     * @param patientContext the associated patient context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkPatientAccess(@NonNull final PatientContext patientContext);

    /**
     * Create an instance of the encounter medications fragment with the given context and order id.
     *
     * @param encounterContext The encounter context.
     * @param orderId The order id.
     * @return The new medications fragment.
     */
    @Nullable
    Fragment createEncounterMedicationsFragment(@NonNull final EncounterContext encounterContext, @Nullable final String orderId);
}
