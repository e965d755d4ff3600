/*
 * Fills in what the arguments already hold, the title and the unread marker, at once, then asks
 * the To Do web service for the change's details, keyed by its type and id. The complete listener
 * hides the loading view and shows the text and an optional due line. The error listener swaps the
 * loading view for the error view and passes the error to the hosting activity. Both listeners
 * find views through getView, so a result that arrives after the view is gone is ignored.
 */
package com.brivitra.patientengagement.todo.changes;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.component.ToDoWebServiceFactory;
import com.brivitra.patientengagement.todo.models.ToDoChange;

/**
 * The native details of one To Do change: its title, the text the server gives and the due date.
 */
public class ToDoChangeDetailsFragment extends Fragment {
    private static final String PATIENT_CONTEXT_KEY = "ToDo_PatientContext";
    private static final String CHANGE_KEY = "ToDoChangeDetailsFragment.change";
    private static final String IS_READ_KEY = "ToDoChangeDetailsFragment.isRead";

    /**
     * isRead is the change's state when it was opened; the unread label shows for a change that was new.
     */
    public static Fragment newInstance(PatientContext patientContext, ToDoChange change, boolean isRead) {
        ToDoChangeDetailsFragment fragment = new ToDoChangeDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT_KEY, patientContext);
        args.putSerializable(CHANGE_KEY, change);
        args.putBoolean(IS_READ_KEY, isRead);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_todo_change_details_fragment, container, false);
        // The change must be passed non-null to newInstance; its title, type and id are all read
        // from it below.
        ToDoChange change = (ToDoChange) requireArguments().getSerializable(CHANGE_KEY);
        ((TextView) view.findViewById(R.id.wp_todo_change_details_title)).setText(change.getTitle());
        // Shown only when the change was unread at the moment it was opened.
        view.findViewById(R.id.wp_todo_change_details_unread)
                .setVisibility(requireArguments().getBoolean(IS_READ_KEY) ? View.GONE : View.VISIBLE);
        PatientContext patientContext = requireArguments().getParcelable(PATIENT_CONTEXT_KEY);
        // Both listeners are attached before run() starts the request.
        ToDoWebServiceFactory.getWebService().getChangeDetails(patientContext, change.getChangeType(), change.getChangeId())
                .setOnCompleteListener(result -> {
                    View root = getView();
                    // A null result leaves the loading view showing and the text empty.
                    if (root == null || result == null) {
                        return;
                    }
                    root.findViewById(R.id.wp_todo_change_details_loading).setVisibility(View.GONE);
                    ((TextView) root.findViewById(R.id.wp_todo_change_details_text)).setText(result.getText());
                    TextView due = root.findViewById(R.id.wp_todo_change_details_due);
                    // The due line is made visible only when the server sends a date; otherwise it
                    // keeps the layout's visibility.
                    if (result.getDueDate() != null) {
                        // Formatted with the user's medium date format for the view's context.
                        String date = DateFormat.getMediumDateFormat(root.getContext()).format(result.getDueDate());
                        due.setText(getString(R.string.wp_todo_healthAdvisory_due_on, date));
                        due.setVisibility(View.VISIBLE);
                    }
                })
                .setOnErrorListener(e -> {
                    View root = getView();
                    if (root == null) {
                        return;
                    }
                    root.findViewById(R.id.wp_todo_change_details_loading).setVisibility(View.GONE);
                    root.findViewById(R.id.wp_todo_change_details_error).setVisibility(View.VISIBLE);
                    // Only hosts implementing IComponentHost hear about the error; the error view
                    // shows regardless.
                    if (getActivity() instanceof IComponentHost) {
                        ((IComponentHost) getActivity()).reportServiceError(e);
                    }
                })
                .run();
        return view;
    }
}
