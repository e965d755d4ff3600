package com.brivitra.patientengagement.core.session;

import java.util.List;

/**
 * The signed-in user within the organization.
 */
public class UserContext extends OrganizationContext {
    private final IPEUser user;

    UserContext(IPEOrganization organization, IPEUser user) {
        super(organization);
        this.user = user;
    }

    public IPEUser getUser() {
        return user;
    }

    /**
     * The people of the session: the user (when not a patient), then each accessible patient.
     */
    public List<IPEPerson> getPersons() {
        return ContextProvider.getInstance().getPersons(user);
    }

    /**
     * True when the user may access the record of a patient other than their own.
     */
    public boolean hasProxies() {
        // When there is no user, or the user has no patient, every patient in the list counts as a
        // proxy.
        IPEPatient self = user == null ? null : user.getPatient();
        for (IPEPerson person : getPersons()) {
            // Persons that are not patients never count, whoever they are.
            if (person instanceof IPEPatient && (self == null || !self.getIdentifier().equals(person.getIdentifier()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    IPEUser getUserOrNull() {
        return user;
    }

    public static final Creator<UserContext> CREATOR = creator(UserContext.class);
}
