package com.brivitra.patientengagement.todo.models.results;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a To Do action.
 */
public class ToDoActionResult {
    /**
     * This stays false when the key is missing, so a missing answer reads as a failure.
     */
    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
