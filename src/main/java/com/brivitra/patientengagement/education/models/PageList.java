package com.brivitra.patientengagement.education.models;

import com.brivitra.patientengagement.education.enums.PageStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a book, in reading order.
 */
public class PageList {
    /**
     * Starts empty, so a book whose JSON has no Pages reports no pages.
     */
    @SerializedName("Pages")
    private List<Page> pages = new ArrayList<>();

    public List<Page> getPages() {
        return pages;
    }

    /**
     * Whether the reader has given any page a status other than unread.
     */
    public boolean hasStarted() {
        // A null status and Unread both mean untouched; Read, Done, Hidden or Question on any page
        // counts as started.
        for (Page page : pages) {
            if (page.getStatus() != null && page.getStatus() != PageStatus.Unread) {
                return true;
            }
        }
        return false;
    }
}
