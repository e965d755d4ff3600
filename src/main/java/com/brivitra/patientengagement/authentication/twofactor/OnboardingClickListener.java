/*
 * Click handler that asks its DeliverySelectionFragment to open the onboarding screen; it keeps no
 * other state.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.view.View;

/**
 * Opens the screen that explains two-factor sign-in.
 */
class OnboardingClickListener implements View.OnClickListener {
    final DeliverySelectionFragment owner;

    OnboardingClickListener(DeliverySelectionFragment deliverySelectionFragment) {
        this.owner = deliverySelectionFragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.openOnboardingScreen();
    }
}
