/*
 * Onboarding page that greets the user with a fixed image, title and description. OnboardingView
 * creates it as the first page, so it is the page that requests the welcome video and can show the
 * video button.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

public class OnboardingWelcomeFragment extends OnboardingPageFragment {

    public static OnboardingWelcomeFragment newInstance(UserContext userContext, boolean isFirst, boolean isLast) {
        OnboardingWelcomeFragment fragment = new OnboardingWelcomeFragment();
        fragment.setArguments(createArguments(userContext, isFirst, isLast));
        return fragment;
    }

    @Override
    protected Drawable getImage() {
        return getResources().getDrawable(R.drawable.onboarding_welcome);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.wp_home_onboarding_welcome_title);
    }

    @Override
    protected String getDescription() {
        return getResources().getString(R.string.wp_home_onboarding_welcome_description);
    }

}
