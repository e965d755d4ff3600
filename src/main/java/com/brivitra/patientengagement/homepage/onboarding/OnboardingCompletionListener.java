/*
 * Callback fired when onboarding ends, reporting whether the user has proxies.
 */
package com.brivitra.patientengagement.homepage.onboarding;

public interface OnboardingCompletionListener {
    void onOnboardingFinished(boolean hasProxies);
}
