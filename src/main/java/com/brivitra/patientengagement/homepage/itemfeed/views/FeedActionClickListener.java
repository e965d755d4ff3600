/*
 * Forwards a tap to the owning FeedActionButtonsControl, passing the primary action, the tertiary
 * action derived from the secondary action, the person and the label, all fixed at construction.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.view.View;

import com.brivitra.patientengagement.core.session.IPEPerson;

class FeedActionClickListener implements View.OnClickListener {
    final FeedActionButtonsControl control;
    final FeedActionButtonsControl.FeedActionType primaryAction;
    final FeedActionButtonsControl.FeedActionType secondaryAction;
    final IPEPerson person;
    final String label;

    FeedActionClickListener(FeedActionButtonsControl feedActionButtonsControl, FeedActionButtonsControl.FeedActionType action,
                            FeedActionButtonsControl.FeedActionType secondaryAction,
                            IPEPerson person, String label) {
        control = feedActionButtonsControl;
        primaryAction = action;
        this.secondaryAction = secondaryAction;
        this.person = person;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // Only the tertiary action of secondaryAction is passed on, so secondaryAction must be
        // non-null by the time a click arrives.
        control.performAction(primaryAction, secondaryAction.getTertiaryAction(), person, label);
    }
}
