/*
 * When run, sends a focused accessibility event from one view of the delivery-selection screen.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Moves accessibility focus to a view of the delivery-selection screen.
 */
class FocusRunnable implements Runnable {
    final DeliverySelectionFragment owner;
    private final View view;

    FocusRunnable(DeliverySelectionFragment deliverySelectionFragment, View view) {
        this.owner = deliverySelectionFragment;
        this.view = view;
    }

    @Override
    public void run() {
        // Only the event is sent; the view's input focus is not changed.
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
