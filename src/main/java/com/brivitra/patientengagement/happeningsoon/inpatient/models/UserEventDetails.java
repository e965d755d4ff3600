package com.brivitra.patientengagement.happeningsoon.inpatient.models;

import com.google.gson.annotations.SerializedName;

/**
 * An event the patient added to the schedule.
 */
public class UserEventDetails extends EventDetails {
    @SerializedName("Comment")
    private String comment;

    /**
     * Only the comment; a blank comment gives an empty string.
     */
    @Override
    public String getText() {
        return lines(comment);
    }
}
