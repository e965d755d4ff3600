/*
 * Actions a page exposes to its navigation control: play video, advance, go back.
 */
package com.brivitra.patientengagement.homepage.onboarding;

public interface OnboardingPageCallbacks {
    void playVideo();
    void nextOrFinish();
    void previous();
}
