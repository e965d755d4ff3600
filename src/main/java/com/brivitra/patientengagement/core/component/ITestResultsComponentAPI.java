package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Test results entry points. There are two patient access checks, one for the patient test view
 * and one for test results.
 */
public interface ITestResultsComponentAPI extends IComponentAPI {

    /**
     * Create an instance of the test results summary fragment with the given patientContext and orderId
     *
     * @param patientContext the patient context
     * @param orderId        the order id
     * @return the instance of the test results summary fragment
     */
    Fragment createTestResultsFragment(@NonNull PatientContext patientContext,
                                       @Nullable String orderId);

    /**
     * Create an instance of the test results fragment with the given encounter context and order id
     *
     * @param encounterContext the encounter context
     * @param orderId        the order id
     * @return the instance of the test results fragment
     */
    Fragment createEncounterTestResultsFragment(@NonNull EncounterContext encounterContext,
                                        @Nullable String orderId);

    /**
     * Check for access permissions for the provided patient context
     *
     * @param patientContext the associated patient context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkPatientTestAccess(@NonNull PatientContext patientContext);
    /**
     * Check access for test results
     *
     * @param patientContext the associated patient context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkTestResultsAccess(@NonNull PatientContext patientContext);
}
