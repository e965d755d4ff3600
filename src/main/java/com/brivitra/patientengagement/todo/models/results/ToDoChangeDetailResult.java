/*
 * Parsed from the GetChangeDetails JSON reply; the details fragment shows the text, and shows a
 * due line only when dueDate is non-null.
 */
package com.brivitra.patientengagement.todo.models.results;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The details of one To Do change.
 */
public class ToDoChangeDetailResult {
    @SerializedName("Text")
    private String text;
    @SerializedName("DueDate")
    private Date dueDate;

    public String getText() {
        return text;
    }

    public Date getDueDate() {
        return dueDate;
    }
}
