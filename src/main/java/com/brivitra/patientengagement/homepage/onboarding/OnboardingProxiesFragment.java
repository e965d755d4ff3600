/*
 * Onboarding page about proxies with a fixed image, title and description. OnboardingView adds it
 * only for users with proxies and always marks it as the last page, so its forward action finishes
 * the flow.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

public class OnboardingProxiesFragment extends OnboardingPageFragment {

    public static OnboardingProxiesFragment newInstance(UserContext userContext, boolean isFirst, boolean isLast) {
        OnboardingProxiesFragment fragment = new OnboardingProxiesFragment();
        fragment.setArguments(createArguments(userContext, isFirst, isLast));
        return fragment;
    }

    @Override
    protected Drawable getImage() {
        return getResources().getDrawable(R.drawable.onboarding_proxy_selector);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.wp_home_onboarding_proxies_title);
    }

    @Override
    protected String getDescription() {
        return getResources().getString(R.string.wp_home_onboarding_proxies_description);
    }
}
