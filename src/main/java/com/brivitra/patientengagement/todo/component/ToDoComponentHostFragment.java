package com.brivitra.patientengagement.todo.component;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.tasks.ToDoHostFragment;
import com.brivitra.patientengagement.todo.utilities.ToDoBadgeHelper;

/**
 * Fragment to host ToDo component view
 */

public class ToDoComponentHostFragment extends Fragment {
    private static final String PATIENT_CONTEXT_KEY = "ToDo_PatientContext";
    private static final String SHOW_TODO_CHANGE_KEY = "ToDo.tasks.ToDoComponentHostFragment.showToDoChange";
    private static final String DEEP_LINK_TASK_ID_KEY = "ToDo.tasks.ToDoComponentHostFragment.deepLinkTaskID";
    private static final String DEEP_LINK_TASK_INSTANT_KEY = "ToDo.tasks.ToDoComponentHostFragment.deepLinkTaskInstant";
    private static final String DEEP_LINK_TASK_OVERDUE_KEY = "ToDo.tasks.ToDoComponentHostFragment.deepLinkOverdue";

    public static Fragment newInstance(PatientContext patientContext, boolean isToDoChanges) {
        // Empty strings mark the absence of a deep-link task.
        return createInstance(patientContext, isToDoChanges, "", "", false);
    }

    public static Fragment newDeepLinkInstance(PatientContext patientContext, String taskId, String instant) {
        return createInstance(patientContext, false, taskId, instant, false);
    }

    public static Fragment newOverdueInstance(PatientContext patientContext) {
        return createInstance(patientContext, false, "", "", true);
    }

    private static Fragment createInstance(PatientContext patientContext, boolean isToDoChanges, String taskId, String instant, boolean isOverdue){
        Fragment fragment = new ToDoComponentHostFragment();

        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT_KEY, patientContext);
        args.putBoolean(SHOW_TODO_CHANGE_KEY, isToDoChanges);
        args.putString(DEEP_LINK_TASK_ID_KEY, taskId);
        args.putString(DEEP_LINK_TASK_INSTANT_KEY, instant);
        args.putBoolean(DEEP_LINK_TASK_OVERDUE_KEY, isOverdue);

        fragment.setArguments(args);
        return fragment;
    }

    private PatientContext getPatientContext() {
        if (getArguments() != null && getArguments().containsKey(PATIENT_CONTEXT_KEY)) {
            return getArguments().getParcelable(PATIENT_CONTEXT_KEY);
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These defaults apply when the fragment has no arguments or a key is missing.
        boolean showToDoChange = false;
        String taskId = "";
        String instant = "";
        boolean isOverdue = false;
        if (getArguments() != null) {
            if (getArguments().containsKey(SHOW_TODO_CHANGE_KEY)) {
                showToDoChange = getArguments().getBoolean(SHOW_TODO_CHANGE_KEY);
            }

            if (getArguments().containsKey(DEEP_LINK_TASK_ID_KEY)) {
                taskId = getArguments().getString(DEEP_LINK_TASK_ID_KEY);
            }
            if (getArguments().containsKey(DEEP_LINK_TASK_INSTANT_KEY)) {
                instant = getArguments().getString(DEEP_LINK_TASK_INSTANT_KEY);
            }
            if (getArguments().containsKey(DEEP_LINK_TASK_OVERDUE_KEY)) {
                isOverdue = getArguments().getBoolean(DEEP_LINK_TASK_OVERDUE_KEY);
            }
        }

        if (getFragmentManager() != null) {
            Fragment hostContainerFragment = getFragmentManager().findFragmentByTag("ToDo.tasks.ToDoHostFragment");
            if (hostContainerFragment == null) {
                if (showToDoChange) {
                    hostContainerFragment = ToDoHostFragment.newInstance(getPatientContext(), ToDoHostFragment.HostMode.TODO_CHANGES_ACTIVITY);
                } else if (isOverdue) {
                    hostContainerFragment = ToDoHostFragment.newOverdueInstance(getPatientContext());
                } else {
                    hostContainerFragment = ToDoHostFragment.newDeepLinkInstance(getPatientContext(), ToDoHostFragment.HostMode.TODO_ACTIVITY, taskId, instant, false);
                }
            }

            if (!hostContainerFragment.isAdded()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.wp_component_frame, hostContainerFragment, "ToDo.tasks.ToDoHostFragment");
                transaction.commit();
            }
        }

        // The badge refresh runs even when no fragment manager was available.
        if (getPatientContext() != null && getPatientContext().getOrganization() != null) {
            ToDoBadgeHelper.updateBadge(getContext(), getPatientContext().getOrganization().getOrganizationId());
        }
    }
}
