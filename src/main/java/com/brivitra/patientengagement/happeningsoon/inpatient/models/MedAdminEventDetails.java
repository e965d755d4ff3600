/*
 * Gson-mapped details of a medication event, whose text is the medication, dose and route on
 * separate lines, with blank fields left out.
 */
package com.brivitra.patientengagement.happeningsoon.inpatient.models;

import com.google.gson.annotations.SerializedName;

/**
 * A medication given at the bedside.
 */
public class MedAdminEventDetails extends EventDetails {
    @SerializedName("Medication")
    private String medication;
    @SerializedName("Dose")
    private String dose;
    @SerializedName("Route")
    private String route;

    @Override
    public String getText() {
        return lines(medication, dose, route);
    }
}
