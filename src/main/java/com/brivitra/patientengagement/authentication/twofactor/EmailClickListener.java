/*
 * Opens the owning `DeliverySelectionFragment`'s code entry screen with email delivery; that
 * fragment does nothing while it has no host.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.view.View;

import com.brivitra.patientengagement.authentication.model.DeliveryMethod;

class EmailClickListener implements View.OnClickListener {
    final DeliverySelectionFragment owner;

    EmailClickListener(DeliverySelectionFragment deliverySelectionFragment) {
        this.owner = deliverySelectionFragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.openCodeEntryScreen(DeliveryMethod.Email);
    }
}
