/*
 * Callback for closing onboarding early; OnboardingView handles it by calling finish.
 */
package com.brivitra.patientengagement.homepage.onboarding;

public interface OnboardingDismissListener {
    void onDismiss();
}
