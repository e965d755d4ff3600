/*
 * Extends the patient context with one encounter. Its getEncounterOrNull override brings the
 * encounter into the base class's equality, hashing and parcel writing, and into findContext's
 * encounter match.
 */
package com.brivitra.patientengagement.core.session;

/**
 * One hospital encounter of the patient.
 */
public class EncounterContext extends PatientContext {
    private final IPEEncounter encounter;

    EncounterContext(IPEOrganization organization, IPEUser user, IPEPatient patient, IPEEncounter encounter) {
        super(organization, user, patient);
        this.encounter = encounter;
    }

    public IPEEncounter getEncounter() {
        return encounter;
    }

    @Override
    IPEEncounter getEncounterOrNull() {
        return encounter;
    }

    public static final Creator<EncounterContext> CREATOR = creator(EncounterContext.class);
}
