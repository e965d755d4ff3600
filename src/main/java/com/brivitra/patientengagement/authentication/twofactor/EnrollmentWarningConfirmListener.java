package com.brivitra.patientengagement.authentication.twofactor;

import android.content.DialogInterface;

/**
 * The warning's confirm button: the landing screen goes on to send a code.
 */
class EnrollmentWarningConfirmListener implements DialogInterface.OnClickListener {
    final EnrollmentWarningClickListener owner;

    EnrollmentWarningConfirmListener(EnrollmentWarningClickListener enrollmentWarningClickListener) {
        this.owner = enrollmentWarningClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // owner.owner is the landing fragment. Confirming the warning moves it on to delivery
        // selection.
        this.owner.owner.onRequirementsMet();
    }
}
