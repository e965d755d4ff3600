/*
 * Keeps one process-wide session, reached through getInstance, and a cache of context objects
 * built from it. The context getters build through the private context method. It keys the cache
 * by context class plus organization, user, patient and encounter, so a repeat request returns the
 * same object. setSession and clearSession replace the whole session and empty the cache.
 * findContext maps the ids read from a parcel back onto the current session's objects, so a
 * parcelled context comes back as the very object the session holds.
 */
package com.brivitra.patientengagement.core.session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the current session (organization, user, the patients the user may access, the patient in
 * view) and hands out the contexts built from it. The same arguments give the same context object.
 */
public class ContextProvider {
    private static final ContextProvider instance = new ContextProvider();

    private IPEOrganization organization;
    private IPEUser user;
    private final List<IPEPatient> patients = new ArrayList<>();
    private IPEPatient currentPatient;
    /**
     * Each key is the list [class, organization, user, patient, encounter], with nulls for the
     * levels a class lacks, and List equality compares it element by element.
     */
    private final Map<List<Object>, OrganizationContext> contexts = new HashMap<>();

    public static ContextProvider getInstance() {
        return instance;
    }

    /**
     * The current organization's theme, or null when no organization is set.
     */
    public static IPETheme getCurrentTheme() {
        IPEOrganization org = instance.organization;
        return org == null ? null : org.getTheme();
    }

    public synchronized void setSession(IPEOrganization organization, IPEUser user, List<? extends IPEPatient> patients, IPEPatient currentPatient) {
        this.organization = organization;
        this.user = user;
        this.patients.clear();
        if (patients != null) {
            this.patients.addAll(patients);
        }
        this.currentPatient = currentPatient;
        // Emptying the cache means contexts from the previous session are no longer returned here,
        // nor found when parcels are read back.
        contexts.clear();
    }

    public synchronized void setCurrentPatient(IPEPatient patient) {
        // Changes only what getCurrentContext picks; the cached contexts and the patient list stay
        // as they are.
        currentPatient = patient;
    }

    public synchronized void clearSession() {
        setSession(null, null, null, null);
    }

    /**
     * The widest context the session has: the patient in view, else the user, else the organization.
     */
    public synchronized OrganizationContext getCurrentContext() {
        // Example: with a user set and no patient in view, the user's UserContext is returned;
        // with nothing set at all, null.
        if (currentPatient != null) {
            return getPatientContext(organization, user, currentPatient);
        }
        if (user != null) {
            return getContext(organization, user);
        }
        return getOrganizationContext();
    }

    public synchronized OrganizationContext getOrganizationContext() {
        return organization == null ? null : context(OrganizationContext.class, organization, null, null, null);
    }

    public synchronized UserContext getContext(IPEOrganization organization, IPEUser user) {
        return (UserContext) context(UserContext.class, organization, user, null, null);
    }

    public synchronized PatientContext getPatientContext(IPEOrganization organization, IPEUser user, IPEPatient patient) {
        return (PatientContext) context(PatientContext.class, organization, user, patient, null);
    }

    /**
     * Registers a bedside context for each encounter of the patient and returns them.
     */
    public synchronized List<EncounterContext> getEncounterContexts(IPEOrganization organization, IPEUser user, IPEPatient patient, List<? extends IPEEncounter> encounters) {
        List<EncounterContext> result = new ArrayList<>();
        for (IPEEncounter encounter : encounters) {
            result.add((EncounterContext) context(BedsideContext.class, organization, user, patient, encounter));
        }
        return result;
    }

    /**
     * The bedside context registered for the encounter, or null when there is none.
     */
    public synchronized BedsideContext getEncounterContext(IPEOrganization organization, IPEUser user, IPEPatient patient, IPEEncounter encounter) {
        // Reads the cache without creating anything, so it finds only encounters passed to
        // getEncounterContexts since the last setSession.
        return (BedsideContext) contexts.get(Arrays.asList(BedsideContext.class, organization, user, patient, encounter));
    }

    synchronized List<IPEPerson> getPersons(IPEUser forUser) {
        List<IPEPerson> persons = new ArrayList<>();
        // A user with no patient record of their own is listed as a person; a user who is a
        // patient is not added here.
        if (forUser != null && forUser.getPatient() == null) {
            persons.add(forUser);
        }
        // Identity check: only the session's own user gets the accessible patients. Any other user
        // object, such as one kept in a context from an earlier session, gets at most itself.
        if (forUser == user) {
            persons.addAll(patients);
        }
        return persons;
    }

    /**
     * Finds the context of the current session with these ids; used when reading a context from a parcel.
     */
    synchronized OrganizationContext findContext(String className, String organizationId, String userId, String patientId, String encounterId) {
        // Checks run from the widest level down, so a mismatch in organization or user returns
        // null before any deeper class is tried.
        if (organization == null || !organization.getOrganizationId().equals(organizationId)) {
            return null;
        }
        if (OrganizationContext.class.getName().equals(className)) {
            return getOrganizationContext();
        }
        if (user == null || !user.getAccountId().equals(userId)) {
            return null;
        }
        if (UserContext.class.getName().equals(className)) {
            return getContext(organization, user);
        }
        for (IPEPatient patient : patients) {
            if (patient.getIdentifier().equals(patientId)) {
                if (PatientContext.class.getName().equals(className)) {
                    return getPatientContext(organization, user, patient);
                }
                // Encounter contexts are searched in the cache, since the session keeps no list of
                // encounters. A match needs the same class name, this patient object and the same
                // encounter id.
                for (Map.Entry<List<Object>, OrganizationContext> entry : contexts.entrySet()) {
                    OrganizationContext context = entry.getValue();
                    if (context.getClass().getName().equals(className) && context.getPatientOrNull() == patient
                            && context.getEncounterOrNull() != null && context.getEncounterOrNull().getId().equals(encounterId)) {
                        return context;
                    }
                }
            }
        }
        return null;
    }

    private OrganizationContext context(Class<?> type, IPEOrganization organization, IPEUser user, IPEPatient patient, IPEEncounter encounter) {
        List<Object> key = Arrays.asList(type, organization, user, patient, encounter);
        OrganizationContext context = contexts.get(key);
        if (context == null) {
            // Any type other than these three subclasses builds a plain OrganizationContext, as
            // getOrganizationContext needs.
            if (type == BedsideContext.class) {
                context = new BedsideContext(organization, user, patient, encounter);
            } else if (type == PatientContext.class) {
                context = new PatientContext(organization, user, patient);
            } else if (type == UserContext.class) {
                context = new UserContext(organization, user);
            } else {
                context = new OrganizationContext(organization);
            }
            contexts.put(key, context);
        }
        return context;
    }
}
