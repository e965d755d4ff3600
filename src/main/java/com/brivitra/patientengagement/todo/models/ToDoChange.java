package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One change the care team made to the patient's To Do list.
 */
public class ToDoChange implements Serializable {
    @SerializedName("ChangeId")
    private String changeId;
    @SerializedName("ChangeDAT")
    private String changeDAT;
    @SerializedName("ChangeType")
    private int changeType;
    @SerializedName("Title")
    private String title;
    @SerializedName("Date")
    private Date date;
    @SerializedName("DueDate")
    private Date dueDate;
    /**
     * false marks the change unread, which gives it a bold title and a visible marker in the list.
     */
    @SerializedName("IsRead")
    private boolean read;

    public String getChangeId() {
        return changeId;
    }

    public String getChangeDAT() {
        return changeDAT;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public boolean isRead() {
        return read;
    }
}
