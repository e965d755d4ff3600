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

    @Override
    IPEUser getUserOrNull() {
        return user;
    }

    public static final Creator<UserContext> CREATOR = creator(UserContext.class);
}
