package com.brivitra.patientengagement.education.book;

import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import java.util.Map;

/**
 * A failed save puts the sent statuses back to pending (unless a newer one is pending) and, when
 * the saver may retry, schedules another flush.
 */
class StatusSaveErrorListener implements OnWebServiceErrorListener {
    private final PageStatusSaver saver;
    private final boolean updateLatency;

    StatusSaveErrorListener(PageStatusSaver saver, boolean updateLatency) {
        this.saver = saver;
        this.updateLatency = updateLatency;
    }

    @Override
    public void onWebServiceError(WebServiceFailedException exception) {
        synchronized (saver) {
            for (Map.Entry<String, String> entry : saver.sentStatuses.entrySet()) {
                // A status queued after this send is newer, so it wins over the failed one.
                if (!saver.pendingStatuses.containsKey(entry.getKey())) {
                    saver.pendingStatuses.put(entry.getKey(), entry.getValue());
                }
            }
            // Cleared so that the next send starts with nothing in flight.
            saver.sentStatuses.clear();
            // Without the flag, no flush is scheduled, and the requeued statuses wait for a later
            // one.
            if (updateLatency) {
                saver.scheduleFlush();
            }
        }
    }
}
