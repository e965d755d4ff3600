package com.brivitra.patientengagement.authentication.model;

/**
 * Why the two-factor screens are shown: a sign-in, or turning two-factor on or off after one.
 */
public enum TwoFactorWorkflow {
    /**
     * The fallback when a fragment's arguments carry no workflow.
     */
    Unknown,
    /** Sign-in; the user chooses where the code goes. */
    Login,
    /** Sign-in; the server already sent the code to the only destination. */
    LoginWithoutDeliverySelection,
    OptIn,
    OptOut,
    /** Sign-in of a user who must enroll first. */
    Enrollment;

    /**
     * Login, LoginWithoutDeliverySelection, Enrollment and Unknown all count as sign-in.
     */
    public boolean isPostLoginWorkflow() {
        return this == OptIn || this == OptOut;
    }
}
