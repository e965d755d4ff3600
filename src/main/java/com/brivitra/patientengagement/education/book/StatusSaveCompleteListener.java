package com.brivitra.patientengagement.education.book;

import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;

/**
 * Once the server holds the sent statuses, they become the stored ones and the next send may start.
 */
class StatusSaveCompleteListener implements OnWebServiceCompleteListener<Void> {
    private final PageStatusSaver saver;

    StatusSaveCompleteListener(PageStatusSaver saver) {
        this.saver = saver;
    }

    @Override
    public void onWebServiceComplete(Void result) {
        // This locks the saver, the same monitor the error listener holds, so sent moves to stored
        // in one step.
        synchronized (saver) {
            saver.storedStatuses.putAll(saver.sentStatuses);
            saver.sentStatuses.clear();
        }
    }
}
