package com.brivitra.patientengagement.todo.models.results;

/**
 * A reply of ToDoWebService; no field is read by the app.
 */
public class ToDoTaskStatusResult {
}
