package com.brivitra.patientengagement.education.book;

import java.util.TimerTask;

/**
 * Flushes the saver's pending statuses when the debounce delay is over.
 */
class FlushTimerTask extends TimerTask {
    private final PageStatusSaver saver;

    FlushTimerTask(PageStatusSaver saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        // Runs on the Timer's background thread, not on the main thread.
        saver.flushPending(true);
    }
}
