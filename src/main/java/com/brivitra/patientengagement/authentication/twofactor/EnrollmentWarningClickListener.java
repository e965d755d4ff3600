/*
 * Warns before enrollment from `TwoFactorLandingFragment`, using its strings and user context for
 * a cancellable dialog. The cancel button gets no listener, and confirming hands this listener to
 * `EnrollmentWarningConfirmListener`.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.view.View;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.utilities.AlertUtil;

class EnrollmentWarningClickListener implements View.OnClickListener {
    final TwoFactorLandingFragment owner;

    EnrollmentWarningClickListener(TwoFactorLandingFragment twoFactorLandingFragment) {
        this.owner = twoFactorLandingFragment;
    }

    @Override
    public void onClick(View v) {
        final String title = this.owner.getString(R.string.wp_two_factor_enrollment_warning_title);
        final String message = this.owner.getString(R.string.wp_two_factor_enrollment_warning_message);
        // The final true lets the dialog be cancelled, unlike the alert in
        // CodeEntryFragment.
        AlertUtil.AlertDialogFragment warningDialog = AlertUtil.createAlertDialog(this.owner.getContext(), this.owner.getUserContext(), title, message, true);

        warningDialog.setNegativeButton(this.owner.getString(R.string.wp_two_factor_enrollment_warning_cancel_button), null);
        warningDialog.setPositiveButton(this.owner.getString(R.string.wp_two_factor_enrollment_warning_confirm_button), new EnrollmentWarningConfirmListener(this));

        // Without a host the dialog is built but never shown, so the click has no visible effect.
        if (this.owner.host != null) {
            this.owner.host.navigateTo(warningDialog, NavigationType.ALERT);
        }
    }
}
