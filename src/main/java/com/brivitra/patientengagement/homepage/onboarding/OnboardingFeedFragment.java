/*
 * Onboarding page for the feed whose image and description switch to mixed-feed variants when the
 * user has proxies; the title is the same either way.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

public class OnboardingFeedFragment extends OnboardingPageFragment {

    public static OnboardingFeedFragment newInstance(UserContext userContext, boolean isFirst, boolean isLast) {
        OnboardingFeedFragment fragment = new OnboardingFeedFragment();
        fragment.setArguments(createArguments(userContext, isFirst, isLast));
        return fragment;
    }

    @Override
    protected Drawable getImage() {
        // userContext is read without a null check, so this page needs arguments that carry a user
        // context; loadArguments fills it before applyImage calls this.
        return userContext.hasProxies() ? getResources().getDrawable(R.drawable.onboarding_mixed_feed) :
            getResources().getDrawable(R.drawable.onboarding_feed);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.wp_home_onboarding_feed_title);
    }

    @Override
    protected String getDescription() {
        return userContext.hasProxies() ? getResources().getString(R.string.wp_home_onboarding_feed_mixed_description) :
                getResources().getString(R.string.wp_home_onboarding_feed_description);
    }
}
