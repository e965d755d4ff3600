package com.brivitra.patientengagement.education.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for education point status updates
 */
class StatusUpdateReceiver extends BroadcastReceiver {
    /**
     * The book fragment to send status updates to
     */
    final BookFragment bookFragment;

    StatusUpdateReceiver(BookFragment bookFragment){
        this.bookFragment = bookFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        //only process status update actions
        String action = intent.getAction() == null ? "" : intent.getAction();
        // Any other action is dropped; a missing action is treated as an empty string rather than
        // risking a null comparison.
        if (!"EDUCATION_POINT_STATUS_UPDATE".equals(action)) return;

        //only process if there is a current page
        if (bookFragment.currentPage() == null) return;

        //determine the status from the intent
        int statusValue = intent.getIntExtra("status", 0); //0 = unread
        String pageId = intent.getStringExtra("iedID");

        //only process status for the current page
        String currentPageId = bookFragment.currentPage().getIedId();
        // Ids are compared ignoring case, and a missing id never matches, so updates for other
        // pages are discarded.
        if (pageId == null || !pageId.equalsIgnoreCase(currentPageId)) return;

        // Codes outside 0 to 4 are dropped by setStatusCode without recording anything.
        bookFragment.setStatusCode(statusValue);
    }
}
