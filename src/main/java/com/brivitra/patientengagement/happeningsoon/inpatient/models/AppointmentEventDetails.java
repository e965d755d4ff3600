/*
 * Gson-mapped details of an appointment event, whose text is the visit type, provider and
 * department on separate lines, with blank fields left out.
 */
package com.brivitra.patientengagement.happeningsoon.inpatient.models;

import com.google.gson.annotations.SerializedName;

/**
 * An appointment during the stay.
 */
public class AppointmentEventDetails extends EventDetails {
    @SerializedName("VisitType")
    private String visitType;
    @SerializedName("Provider")
    private String provider;
    @SerializedName("Department")
    private String department;

    @Override
    public String getText() {
        return lines(visitType, provider, department);
    }
}
