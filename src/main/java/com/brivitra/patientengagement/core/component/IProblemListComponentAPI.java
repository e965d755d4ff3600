package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Problem list entry points. A fragment factory exists only for the encounter context, while
 * access checks cover both encounter and patient contexts.
 */
public interface IProblemListComponentAPI extends IComponentAPI {
    /**
     * Check for access permissions for the provided encounter context
     *
     * @param encounterContext the associated encounter context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkEncounterAccess(@NonNull EncounterContext encounterContext);

    /**
     * Check for access permissions for the provided patient context
     *
     * @param patientContext the associated patient context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkPatientAccess(@NonNull PatientContext patientContext);

    /**
     * Create an instance of the problem list fragment with the given encounter and order ID
     *
     * @param encounterContext the encounter context
     * @param orderId the order ID
     * @return the problem list fragment
     */
    Fragment createEncounterProblemListFragment(@NonNull EncounterContext encounterContext, @Nullable String orderId);
}
