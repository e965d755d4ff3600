package com.brivitra.patientengagement.todo.models;

/**
 * Sent to the server by ToDoWebService; no field is read by the app.
 */
public class ToDoTaskRef {
}
