package com.brivitra.patientengagement.happeningsoon.inpatient.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The events of an inpatient stay in the requested time frame.
 */
public class InpatientSchedule {
    @SerializedName("Events")
    private List<Event> events;

    /**
     * The events by time, those without a time last.
     */
    public List<Event> getEventsInTimeOrder() {
        // Sorts a copy, so the list read from the response keeps its order. With no events, this
        // gives an empty list.
        List<Event> sorted = events == null ? new ArrayList<>() : new ArrayList<>(events);
        // Collections.sort is stable, so events with the same time, and events without a time,
        // keep the server's order.
        Collections.sort(sorted, Comparator.comparing(Event::getTime, Comparator.nullsLast(Comparator.naturalOrder())));
        return sorted;
    }

    /**
     * One scheduled event; its type names the call that gives its details.
     */
    public static class Event {
        @SerializedName("ID")
        private String id;
        @SerializedName("Type")
        private String type;
        @SerializedName("Title")
        private String title;
        @SerializedName("Time")
        private Date time;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public Date getTime() {
            return time;
        }
    }
}
