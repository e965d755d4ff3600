/*
 * Click handler that dismisses the onboarding header view it was built with.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.view.View;

class OnboardingHeaderClickListener implements View.OnClickListener {

    final OnboardingHeaderView headerView;

    OnboardingHeaderClickListener(OnboardingHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        headerView.dismiss();
    }

}
