package com.brivitra.patientengagement.mychartnow.models;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of GetBadgeCount: how many new items an activity of the encounter has.
 */
public class BadgeCountResponse {
    /**
     * Stays 0 when the reply has no Count field.
     */
    @SerializedName("Count")
    private int count;

    public int getCount() {
        return count;
    }
}
