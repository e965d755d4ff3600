/*
 * Page-to-page moves and completion, implemented by OnboardingView for its pager pages.
 */
package com.brivitra.patientengagement.homepage.onboarding;

public interface OnboardingNavigationListener {
    void next();
    void previous();
    void finish();
}
