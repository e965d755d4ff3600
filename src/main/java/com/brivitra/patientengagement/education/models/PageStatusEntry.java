/*
 * One element of a page's status history, read by Gson: the status from its numeric code, and the
 * date in the yyyy-MM-dd'T'HH:mm:ss form the shared Gson uses.
 */
package com.brivitra.patientengagement.education.models;

import com.brivitra.patientengagement.education.enums.PageStatus;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A status given to a page, and when.
 */
public class PageStatusEntry {
    @SerializedName("Status")
    private final PageStatus status;

    @SerializedName("Date")
    private final Date date;

    public PageStatusEntry(PageStatus status, Date date) {
        this.status = status;
        this.date = date;
    }

    public PageStatus getStatus() {
        return status;
    }
}
