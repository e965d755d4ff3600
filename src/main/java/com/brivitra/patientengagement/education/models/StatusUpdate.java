package com.brivitra.patientengagement.education.models;

import com.google.gson.annotations.SerializedName;

/**
 * A page's new status code, as sent to the server.
 */
public class StatusUpdate {
    @SerializedName("PageID")
    private final String pageId;

    @SerializedName("Status")
    private final String statusCode;

    /**
     * statusCode is the server's code as a string, as PageStatus.getStatusCode gives it: "2" for
     * Done.
     */
    public StatusUpdate(String pageId, String statusCode) {
        this.pageId = pageId;
        this.statusCode = statusCode;
    }
}
