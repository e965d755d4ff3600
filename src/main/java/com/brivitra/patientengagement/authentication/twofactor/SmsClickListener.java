/*
 * Opens the owning `DeliverySelectionFragment`'s code entry screen with SMS delivery; nothing
 * happens while that fragment has no host.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.view.View;

import com.brivitra.patientengagement.authentication.model.DeliveryMethod;

class SmsClickListener implements View.OnClickListener {
    final DeliverySelectionFragment owner;

    SmsClickListener(DeliverySelectionFragment deliverySelectionFragment) {
        this.owner = deliverySelectionFragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.openCodeEntryScreen(DeliveryMethod.SMS);
    }
}
