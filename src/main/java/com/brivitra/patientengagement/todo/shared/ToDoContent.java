package com.brivitra.patientengagement.todo.shared;

/**
 * Marks a fragment that shows To Do content inside the To Do host.
 */
public interface ToDoContent {
}
