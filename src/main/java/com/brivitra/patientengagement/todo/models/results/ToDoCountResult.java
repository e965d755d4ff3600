package com.brivitra.patientengagement.todo.models.results;

import com.google.gson.annotations.SerializedName;

/**
 * The number of unread To Do changes.
 */
public class ToDoCountResult {
    /**
     * This is 0 when the key is missing, the same as having no unread changes.
     */
    @SerializedName("Count")
    private int count;

    public int getCount() {
        return count;
    }
}
