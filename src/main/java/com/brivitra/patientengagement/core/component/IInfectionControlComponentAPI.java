package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Infection control entry point. Check access with the same patient context before creating the
 * fragment.
 */
public interface IInfectionControlComponentAPI extends IComponentAPI {
    /**
     * Create an instance of the infection control wrapper fragment with the given patientContext and orderId
     * @param patientContext the patient context
     * @param orderId the order id
     * @return the instance of the infection control fragment
     */
    Fragment createInfectionControlFragment(@NonNull PatientContext patientContext, @Nullable String orderId);

    /**
     * Check for access permissions for the provided patient context
     * @param patientContext the associated patient context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkInfectionControlAccess(@NonNull PatientContext patientContext);
}
