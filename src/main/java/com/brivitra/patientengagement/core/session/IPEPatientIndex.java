package com.brivitra.patientengagement.core.session;

/**
 * A patient with an index in the user's list of accessible patients, used in service paths.
 */
public interface IPEPatientIndex {
    /**
     * AuditUtil puts this number into the audit request path.
     */
    int getPatientIndex();
}
