package com.brivitra.patientengagement.education.book;

import android.os.Handler;
import android.os.Looper;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.education.EducationService;
import com.brivitra.patientengagement.education.enums.PageStatus;
import com.brivitra.patientengagement.education.models.Page;
import com.brivitra.patientengagement.education.models.StatusUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Batches page status updates and saves them to the server after a short delay.
 */
class PageStatusSaver {

    /**
     * The map of pages we have yet to send for update
     */
    Map<String, String> pendingStatuses = new HashMap<>();

    /**
     * The last record of sent statuses
     */
    Map<String, String> sentStatuses = new HashMap<>();

    /**
     * Previously stored statuses, compared against before a status is marked as pending
     */
    Map<String, String> storedStatuses = new HashMap<>();

    /**
     * The context encounter
     */
    private final EncounterContext encounterContext;


    /**
     * Timer tasks run on the timer's background thread; sending is posted back to the main looper.
     */
    private Timer timer = new Timer();

    private TimerTask scheduledFlush;

    PageStatusSaver(EncounterContext encounterContext){
        this.encounterContext = encounterContext;
    }

    /**
     * Schedules a network status flush in 5 seconds
     */
    final void scheduleFlush(){
        // Each new status pushes the five-second send back, so a rapid series of updates goes out
        // as one batch.
        cancelScheduledFlush();
        scheduledFlush = new FlushTimerTask(this);
        timer.schedule(scheduledFlush, 5 * 1000);
    }

    private void cancelScheduledFlush(){
        if(scheduledFlush != null){
            scheduledFlush.cancel();
            scheduledFlush = null;
        }
    }

    /**
     * Records a page status
     * @param status the status to record for a page
     * @param page the page for which to record the status
     */
    synchronized void recordStatus(PageStatus status, Page page){
        //get the status number
        String statusNumber = PageStatus.getStatusCode(status);

        //if we've already sent statuses, then update pending, and then get rid of it if we got the same thing.
        if(sentStatuses.containsKey(page.getId())){
            // When the new status matches what was last sent, any pending entry is dropped because
            // the server already has that value.
            if(!sentStatuses.get(page.getId()).equalsIgnoreCase(statusNumber)){
                //mark the new status as pending
                pendingStatuses.put(page.getId(), statusNumber);
            } else {

                //clear out our pending status if it matches what was sent
                pendingStatuses.remove(page.getId());
            }
            //otherwise compare against the stored statuses
        } else if (storedStatuses.containsKey(page.getId())) {
            // The stored status is compared only when this page has nothing in sentStatuses.
            if(!storedStatuses.get(page.getId()).equalsIgnoreCase(statusNumber)){
                //mark the new status as pending
                pendingStatuses.put(page.getId(), statusNumber);
            } else {
                //clear our pending status if it was the same as before
                pendingStatuses.remove(page.getId());
            }
            //neither sent nor stored, so add it as pending
        } else {
            pendingStatuses.put(page.getId(), statusNumber);
        }

        //flush right away once too many statuses are pending
        if(pendingStatuses.size() > 20){
            flushPending(true);
        } else{
            scheduleFlush();
        }
    }

    /**
     * Flushes pending statuses, rescheduling if a save is still in progress
     */
    void flushOnStop(){
        this.flushPending(true);
    }
    /**
     * Flushes pending statuses without rescheduling
     */
    void flushOnDetach(){
        this.flushPending(false);
    }

    /**
     * Sends the pending statuses to the server
     */
    final synchronized void sendStatuses(boolean updateLatency){
        // With no encounter nothing is sent, and the pending statuses wait for a later flush.
        if(encounterContext.getEncounter() == null){
            return;
        }
        List<StatusUpdate> updates = new ArrayList<>();
        for(Map.Entry<String, String> entry : pendingStatuses.entrySet()){
            updates.add(new StatusUpdate(entry.getKey(), entry.getValue()));
            sentStatuses.put(entry.getKey(), entry.getValue());
        }
        pendingStatuses.clear();
        IWebService<Void> updateService = EducationService.getInstance().updatePointStatuses(updates, encounterContext, encounterContext.getEncounter().getId(), encounterContext.getEncounter().getIdType());

        // The listeners receive this saver so they can update its state when the request finishes.
        updateService.setOnCompleteListener(new StatusSaveCompleteListener(this));
        updateService.setOnErrorListener(new StatusSaveErrorListener(this, updateLatency));
        updateService.run();
    }

    /**
     * Forces all current statuses to be saved to the server immediately.
     */
    synchronized void flushPending(boolean updateLatency){
        cancelScheduledFlush();

        // While any status has been sent, no new send starts; the flush is only retried later when
        // updateLatency is true.
        if(!sentStatuses.isEmpty()){
            if(updateLatency){
                scheduleFlush();
            }
            return;
        }
        //send data
        if(pendingStatuses.isEmpty()){
            return;
        }

        // The actual send is posted to the main thread because the flush can be triggered from the
        // timer thread.
        new Handler(Looper.getMainLooper()).post(new SendStatusesRunnable(this, updateLatency));
    }
}
