package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Interface for interacting with the patient's ToDos.
 */
public interface IToDoComponentAPI extends IComponentAPI {
    /**
     * Create the ToDo list fragment with the given patient context.
     *
     * @param patientContext The patient context.
     * @param completed      The completed flag.
     * @return The ToDo list fragment.
     */
    @NonNull
    Fragment createToDoListFragment(@NonNull PatientContext patientContext, boolean completed);

    /**
     * Create an instance of the ToDo summary fragment with the given patient context.
     *
     * @param patientContext The patient context.
     * @return The ToDo summary fragment.
     */
    @NonNull
    Fragment createToDoSummaryFragment(@NonNull PatientContext patientContext);

    /**
     * Create an instance of the ToDo fragment with the given context and IDs.
     *
     * @param patientContext The patient context.
     * @param id             The ToDo ID.
     * @param title The title of the ToDo item.
     * @return The ToDo fragment.
     */
    @NonNull
    Fragment createToDoFragment(@NonNull PatientContext patientContext, @NonNull String id, @NonNull String title);

    /**
     * Create the ToDo web fragment for a ToDo item.
     *
     * @param loadingContext The context used to load the item.
     * @param activity       The activity used to load the item.
     * @param id             The ToDo ID.
     * @param title The title of the ToDo item.
     * @return The fragment for the ToDo item detail.
     */
    @NonNull
    MyChartWebViewFragment createToDoWebFragment(@NonNull PatientContext loadingContext, @NonNull Context activity, @NonNull String id, @NonNull String title);

    /**
     * Show a ToDo item.
     *
     * @param loadingContext the patient context
     * @param applicationContext The context used to load the item.
     * @param id the ToDo ID
     * @param title The title of the ToDo item.
     * @param isMedicationTodo medication ToDo flag
     */
    void showToDoItem(@NonNull PatientContext loadingContext, @NonNull Context applicationContext, @NonNull String id, @NonNull String title, boolean isMedicationTodo);

    /**
     * Schedule ToDo notification.
     *
     * @param patientContext The patient context.
     * @param applicationContext The activity context.
     * @param id                 The ToDo ID.
     * @param title              The title of the ToDo.
     * @param dueDate            The days to due date.
     * @param hoursToIncrement   The hours to increment.
     */
    void scheduleToDoReminder(@NonNull PatientContext patientContext, @NonNull Context applicationContext, @NonNull String id,
                              @NonNull String title, int dueDate, int hoursToIncrement);

    /**
     * Create the bundle with the given context and ToDo ID.
     *
     * @param patientContext The patient context.
     * @param applicationContext The context used to load the item.
     * @param id             The ToDo ID.
     * @param title          The title of the ToDo.
     * @param isMedicationTodo The bool of whether this is a medication ToDo
     * @return The fragment bundle.
     */
    @Nullable
    Bundle createToDoBundle(@NonNull PatientContext patientContext, @NonNull Context applicationContext, @NonNull String id,
                            @NonNull String title, boolean isMedicationTodo);

    /**
     * Check for access permissions for the provided ToDo summary fragment.
     *
     * @param patientContext The patient context.
     * @return A {@link ComponentAccessResult} indicating access status.
     */
    @NonNull
    ComponentAccessResult checkToDoSummaryAccess(@NonNull PatientContext patientContext);

    /**
     * Check for access permissions for the provided ToDo fragment.
     *
     * @param patientContext The patient context.
     * @return A {@link ComponentAccessResult} indicating access status.
     */
    @NonNull
    ComponentAccessResult checkToDoAccess(@NonNull PatientContext patientContext);
}
