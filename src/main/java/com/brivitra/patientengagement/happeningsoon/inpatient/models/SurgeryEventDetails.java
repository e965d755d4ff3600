/*
 * Gson-mapped details of a surgery event, whose text is the procedure, surgeon and location on
 * separate lines, with blank fields left out.
 */
package com.brivitra.patientengagement.happeningsoon.inpatient.models;

import com.google.gson.annotations.SerializedName;

/**
 * A surgery: the procedure, the surgeon and where.
 */
public class SurgeryEventDetails extends EventDetails {
    @SerializedName("Procedure")
    private String procedure;
    @SerializedName("Surgeon")
    private String surgeon;
    @SerializedName("Location")
    private String location;

    @Override
    public String getText() {
        return lines(procedure, surgeon, location);
    }
}
