package com.brivitra.patientengagement.authentication.interfaces;

/**
 * Implemented by the host of a sign-in's two-factor screens; told once the code check ends.
 */
public interface TwoFactorCompletionListener {
    /**
     * success reports the outcome of the code check.
     */
    void onTwoFactorComplete(boolean success);
}
