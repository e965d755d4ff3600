package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Care team entry points. Callers check access for the matching context before creating a
 * fragment.
 */
public interface ICareTeamComponentAPI extends IComponentAPI {
    /**
     * Create an instance of the Care Team fragment with the given patient context and order id
     *
     * @param patientContext the patient context
     * @param orderId        the order id
     * @return the instance of the Care Team fragment
     */
    Fragment createCareTeamFragment(@NonNull PatientContext patientContext,
                                    @Nullable String orderId);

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
     * Create an instance of the Care Team fragment for the given encounter context
     * @param encounterContext The encounter context to create the fragment for
     * @param presentationId the order id
     * @return the instance of the Care Team fragment
     */
    Fragment createEncounterCareTeamFragment(@NonNull EncounterContext encounterContext, @Nullable String presentationId);

    /**
     * Create an instance of the Care Team detail fragment for the given encounter context and care team ID
     * @param encounterContext The encounter context to create the fragment for
     * @param careTeamId The care team ID
     * @return the instance of the Care Team detail fragment
     */
    Fragment createCareTeamDetailFragment(@NonNull EncounterContext encounterContext,
                                    @NonNull String careTeamId);
}
