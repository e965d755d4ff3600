package com.brivitra.patientengagement.authentication.utilities;

import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Whether a user may turn two-factor sign-in on.
 */
public class TwoFactorPolicy {
    /**
     * True when there is a user and the organization offers two-factor opt-in.
     */
    public static boolean meetsRequirements(UserContext userContext) {
        // A null context, user or organization gives false instead of throwing. The feature check
        // runs only after all three are present.
        return userContext != null && userContext.getUser() != null && userContext.getOrganization() != null
                && userContext.getOrganization().isFeatureAvailable(SupportedFeature.TWO_FACTOR_OPT_IN);
    }
}
