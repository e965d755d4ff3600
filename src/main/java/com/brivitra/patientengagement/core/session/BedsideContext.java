package com.brivitra.patientengagement.core.session;

/**
 * An encounter the patient is admitted for, seen from the bedside.
 */
public class BedsideContext extends EncounterContext {
    /**
     * The constructor is package-private, so code outside the package gets bedside contexts from
     * ContextProvider.
     */
    BedsideContext(IPEOrganization organization, IPEUser user, IPEPatient patient, IPEEncounter encounter) {
        super(organization, user, patient, encounter);
    }

    public static final Creator<BedsideContext> CREATOR = creator(BedsideContext.class);
}
