/*
 * Adds the patient to the user context; its getPatientOrNull override brings the patient into the
 * base class's equality, hashing and parcelling.
 */
package com.brivitra.patientengagement.core.session;

/**
 * A patient the user is looking at.
 */
public class PatientContext extends UserContext {
    private final IPEPatient patient;

    PatientContext(IPEOrganization organization, IPEUser user, IPEPatient patient) {
        super(organization, user);
        this.patient = patient;
    }

    public IPEPatient getPatient() {
        return patient;
    }

    @Override
    IPEPatient getPatientOrNull() {
        return patient;
    }

    public static final Creator<PatientContext> CREATOR = creator(PatientContext.class);
}
