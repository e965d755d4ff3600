package com.brivitra.patientengagement.education.models;

import com.brivitra.patientengagement.education.enums.PageStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a book: an education point shown by the education web page.
 */
public class Page {
    /**
     * The table of contents hands this ID back to the book's parent when the page is tapped.
     */
    @SerializedName("ID")
    private String id;

    @SerializedName("IedID")
    private String iedId;

    @SerializedName("Title")
    private String title;

    /**
     * The statuses given to the page, oldest first.
     */
    @SerializedName("StatusHistory")
    private List<PageStatusEntry> statusHistory = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getIedId() {
        return iedId;
    }

    public String getTitle() {
        return title;
    }

    public List<PageStatusEntry> getStatusHistory() {
        return statusHistory;
    }

    /**
     * The latest status of the history, or null when the page has none.
     */
    public PageStatus getStatus() {
        // The last entry is the latest, because the history is kept oldest first. The list starts
        // empty, so a page whose JSON has no StatusHistory gives null here. An entry with a null
        // status also gives null.
        return statusHistory.isEmpty() ? null : statusHistory.get(statusHistory.size() - 1).getStatus();
    }
}
