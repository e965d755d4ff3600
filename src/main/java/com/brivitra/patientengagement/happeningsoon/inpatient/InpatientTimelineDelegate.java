/*
 * Fetches an inpatient encounter's events for the current local day and, on request, the detail
 * text of one event, through the shared InpatientWebServiceProvider instance. Each load builds a
 * service, attaches the caller's listeners and runs it, so results arrive only through the
 * callbacks. The encounter held in the context supplies the getCsn and getUci arguments of every
 * call. loadTodaysEvents hands back a time-ordered list, while loadDetails picks a details call by
 * the event's type and reduces its reply to text through EventDetails.getText.
 */
package com.brivitra.patientengagement.happeningsoon.inpatient;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.happeningsoon.InpatientWebServiceProvider;
import com.brivitra.patientengagement.happeningsoon.InpatientWebServices;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.EventDetails;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.InpatientSchedule;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Loads the encounter's schedule for today and the details of its events.
 */
public class InpatientTimelineDelegate {
    /**
     * The encounter is read from the context on every call rather than stored, so getCsn and
     * getUci follow whatever encounter the context holds at that moment.
     */
    private final EncounterContext context;

    public InpatientTimelineDelegate(EncounterContext context) {
        this.context = context;
    }

    /**
     * Today's events, in time order.
     */
    public void loadTodaysEvents(final OnWebServiceCompleteListener<List<InpatientSchedule.Event>> listener, OnWebServiceErrorListener errorListener) {
        // Builds today's bounds in the device's default time zone: local midnight as the start,
        // then one day later as the end, so a call at 14:30 on the 5th asks for 00:00 on the 5th
        // to 00:00 on the 6th.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date start = calendar.getTime();
        // Adding to DAY_OF_MONTH rolls over month and year ends, so the 31st leads to the 1st of
        // the next month; start was already copied out as a Date and keeps the earlier value.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // A null schedule becomes an empty list, so the listener never receives null; failures go
        // straight to errorListener.
        InpatientWebServiceProvider.getInstance().getInpatientSchedule(context, getCsn(), getUci(), start, calendar.getTime())
                .setOnCompleteListener(schedule -> listener.onWebServiceComplete(schedule == null ? new ArrayList<>() : schedule.getEventsInTimeOrder()))
                .setOnErrorListener(errorListener)
                .run();
    }

    /**
     * The details text of the event, from the details call of its type; null for an unknown type.
     */
    public void loadDetails(InpatientSchedule.Event event, OnWebServiceCompleteListener<String> listener, OnWebServiceErrorListener errorListener) {
        InpatientWebServices services = InpatientWebServiceProvider.getInstance();
        // Switching on a null String throws NullPointerException, so a missing type becomes the
        // empty string and falls to the default branch.
        String type = event.getType() == null ? "" : event.getType();
        switch (type) {
            case "Task":
                run(services.getTaskEventDetails(context, getCsn(), getUci(), event.getId()), listener, errorListener);
                break;
            case "Surgery":
                run(services.getSurgeryEventDetails(context, getCsn(), getUci(), event.getId()), listener, errorListener);
                break;
            case "Appointment":
                run(services.getAppointmentEventDetails(context, getCsn(), getUci(), event.getId()), listener, errorListener);
                break;
            case "MedAdmin":
                run(services.getMedAdminEventDetails(context, getCsn(), getUci(), event.getId()), listener, errorListener);
                break;
            case "User":
                run(services.getUserEventDetails(context, getCsn(), getUci(), event.getId()), listener, errorListener);
                break;
            // Matching is exact and case-sensitive; an unknown type makes no request and completes
            // with null before loadDetails returns.
            default:
                listener.onWebServiceComplete(null);
        }
    }

    /**
     * Shared tail of every details call: the typed reply is reduced to its text, and a null reply
     * is passed on as null.
     */
    private static <T extends EventDetails> void run(IWebService<T> service, final OnWebServiceCompleteListener<String> listener, OnWebServiceErrorListener errorListener) {
        service.setOnCompleteListener(details -> listener.onWebServiceComplete(details == null ? null : details.getText()))
                .setOnErrorListener(errorListener)
                .run();
    }

    /**
     * Null when the context holds no encounter.
     */
    private String getCsn() {
        return context.getEncounter() == null ? null : context.getEncounter().getId();
    }

    /**
     * Only a NowEncounter carries this value; any other encounter, or none, gives null.
     */
    private String getUci() {
        return context.getEncounter() instanceof NowEncounter ? ((NowEncounter) context.getEncounter()).getUci() : null;
    }
}
