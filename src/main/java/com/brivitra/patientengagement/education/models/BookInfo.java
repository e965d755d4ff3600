package com.brivitra.patientengagement.education.models;

import com.google.gson.annotations.SerializedName;

/**
 * One education book (title) of a patient or an encounter.
 */
public class BookInfo {
    /**
     * BookResult.getBookInfo finds a book by this ID, and a book without one is never found.
     */
    @SerializedName("TitleID")
    private String titleId;

    /**
     * The page the reader is on; -1 when the book was never opened.
     */
    @SerializedName("CurrentIndex")
    private int currentIndex = -1;

    @SerializedName("IsComplete")
    private boolean complete;

    public String getTitleId() {
        return titleId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Pass -1 to mark the book as not opened, the same value that a missing CurrentIndex leaves.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
