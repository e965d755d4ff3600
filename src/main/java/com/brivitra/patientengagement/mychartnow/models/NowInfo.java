package com.brivitra.patientengagement.mychartnow.models;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of GetCurrentContext: the patient's current encounter, or none.
 */
public class NowInfo {
    /**
     * Null when the patient has no current encounter.
     */
    @SerializedName("Encounter")
    private NowEncounter encounter;

    public NowEncounter getEncounter() {
        return encounter;
    }
}
