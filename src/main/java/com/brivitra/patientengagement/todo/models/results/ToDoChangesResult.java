package com.brivitra.patientengagement.todo.models.results;

import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the patient's To Do changes.
 */
public class ToDoChangesResult {
    @SerializedName("Changes")
    private List<ToDoChange> changes;

    public List<ToDoChange> getChanges() {
        return changes;
    }
}
