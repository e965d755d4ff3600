package com.brivitra.patientengagement.happeningsoon.inpatient.models;

import com.google.gson.annotations.SerializedName;

/**
 * A care task, such as a check of vital signs.
 */
public class TaskEventDetails extends EventDetails {
    @SerializedName("Description")
    private String description;
    @SerializedName("AssignedTo")
    private String assignedTo;

    /**
     * The description, then who it is assigned to, each on its own line, with blank ones left out.
     */
    @Override
    public String getText() {
        return lines(description, assignedTo);
    }
}
