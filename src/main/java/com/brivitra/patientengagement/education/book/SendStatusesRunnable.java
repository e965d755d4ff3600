package com.brivitra.patientengagement.education.book;

/**
 * Sends the saver's pending statuses; posted to the main thread.
 */
class SendStatusesRunnable implements Runnable {
    private final PageStatusSaver saver;
    private final boolean updateLatency;

    SendStatusesRunnable(PageStatusSaver saver, boolean updateLatency) {
        this.saver = saver;
        this.updateLatency = updateLatency;
    }

    @Override
    public void run() {
        // The flag was fixed when this was posted and is passed through unchanged.
        saver.sendStatuses(updateLatency);
    }
}
