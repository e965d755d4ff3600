/*
 * Routes a Continue click on `TwoFactorLandingFragment` to `onRequirementsMet` or
 * `onRequirementsNotMet`, depending on whether `TwoFactorPolicy.meetsRequirements` accepts the
 * owner's user context.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.view.View;

import com.brivitra.patientengagement.authentication.utilities.TwoFactorPolicy;

class ContinueClickListener implements View.OnClickListener {
    final TwoFactorLandingFragment owner;

    ContinueClickListener(TwoFactorLandingFragment twoFactorLandingFragment) {
        this.owner = twoFactorLandingFragment;
    }

    @Override
    public void onClick(View v) {
        if (TwoFactorPolicy.meetsRequirements(this.owner.getUserContext())) {
            this.owner.onRequirementsMet();
        } else {
            this.owner.onRequirementsNotMet();
        }
    }
}
