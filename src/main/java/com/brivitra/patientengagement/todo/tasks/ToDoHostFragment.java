package com.brivitra.patientengagement.todo.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.changes.ToDoChangesFragment;
import com.brivitra.patientengagement.todo.component.ToDoWebServiceFactory;
import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.brivitra.patientengagement.todo.models.results.ToDoChangesResult;
import com.brivitra.patientengagement.todo.utilities.ToDoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The To Do screen. In changes mode it loads the patient's changes and shows them under a header;
 * in To Do mode it shows the To Do web page, opened at a deep-linked task or at the overdue tasks.
 */
public class ToDoHostFragment extends Fragment implements ToDoChangesFragment.ChangesHost, ToDoChangesLoader.ChangesLoadListener {
    public enum HostMode {
        TODO_CHANGES_ACTIVITY,
        TODO_ACTIVITY
    }

    private static final String PATIENT_CONTEXT_KEY = "ToDo_PatientContext";
    private static final String MODE_KEY = "ToDo.tasks.ToDoHostFragment.mode";
    private static final String TASK_ID_KEY = "ToDo.tasks.ToDoHostFragment.taskId";
    private static final String INSTANT_KEY = "ToDo.tasks.ToDoHostFragment.instant";
    private static final String OVERDUE_KEY = "ToDo.tasks.ToDoHostFragment.overdue";
    /**
     * Tag of the single child content fragment; the load callbacks find the child by this tag
     * instead of a field, so a child the FragmentManager restored is still reached.
     */
    private static final String CONTENT_TAG = "ToDo.tasks.ToDoHostFragment.content";

    /**
     * Last changes result from the loader; null until the first load completes.
     */
    private ToDoChangesResult changes;
    private View header;

    public static ToDoHostFragment newInstance(PatientContext patientContext, HostMode mode) {
        // The empty task ID and instant count as blank, so createToDoWebFragment adds no
        // parameters for them.
        return newDeepLinkInstance(patientContext, mode, "", "", false);
    }

    public static ToDoHostFragment newOverdueInstance(PatientContext patientContext) {
        return newDeepLinkInstance(patientContext, HostMode.TODO_ACTIVITY, "", "", true);
    }

    public static ToDoHostFragment newDeepLinkInstance(PatientContext patientContext, HostMode mode, String taskId, String instant, boolean isOverdue) {
        ToDoHostFragment fragment = new ToDoHostFragment();
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT_KEY, patientContext);
        args.putSerializable(MODE_KEY, mode);
        args.putString(TASK_ID_KEY, taskId);
        args.putString(INSTANT_KEY, instant);
        args.putBoolean(OVERDUE_KEY, isOverdue);
        fragment.setArguments(args);
        return fragment;
    }

    private PatientContext getPatientContext() {
        return requireArguments().getParcelable(PATIENT_CONTEXT_KEY);
    }

    private boolean isChangesMode() {
        return requireArguments().getSerializable(MODE_KEY) == HostMode.TODO_CHANGES_ACTIVITY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a restore the FragmentManager recreates the tagged child
        // itself, and adding another would stack a second one.
        if (savedInstanceState == null) {
            Fragment content = isChangesMode() ? ToDoChangesFragment.getInstance(getPatientContext()) : createToDoWebFragment();
            getChildFragmentManager().beginTransaction().add(R.id.wp_todo_host_content, content, CONTENT_TAG).commit();
        }
        if (isChangesMode() && ToDoUtils.canViewChanges(getPatientContext())) {
            new ToDoChangesLoader(getPatientContext(), this).load();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_todo_host_fragment, container, false);
        header = view.findViewById(R.id.wp_todo_host_header);
        header.setVisibility(isChangesMode() ? View.VISIBLE : View.GONE);
        return view;
    }

    private Fragment createToDoWebFragment() {
        Bundle args = requireArguments();
        List<Parameter> params = new ArrayList<>();
        // Blank values add nothing; parameters are added in the order taskId, instant, overdue.
        if (!StringUtils.isBlank(args.getString(TASK_ID_KEY))) {
            params.add(new Parameter("taskId", args.getString(TASK_ID_KEY)));
        }
        if (!StringUtils.isBlank(args.getString(INSTANT_KEY))) {
            params.add(new Parameter("instant", args.getString(INSTANT_KEY)));
        }
        if (args.getBoolean(OVERDUE_KEY)) {
            params.add(new Parameter("overdue", "1"));
        }
        PatientContext patientContext = getPatientContext();
        String title = null;
        // The title falls back to the app's own string when there is no organization or its custom
        // To Do string is blank.
        if (patientContext != null && patientContext.getOrganization() != null) {
            title = patientContext.getOrganization().getCustomString(requireContext(), IPEOrganization.OrganizationCustomString.ToDo);
        }
        if (StringUtils.isBlank(title)) {
            title = getString(R.string.wp_todo_title);
        }
        return MyChartWebViewFragment.newInstance(new MyChartWebArgs(patientContext, patientContext, "todo", params), null,
                title, MyChartWebViewFragment.ButtonStyle.CLOSE);
    }

    public void setHeaderVisible(boolean visible) {
        // Ignored outside changes mode and before onCreateView has set the header.
        if (header != null && isChangesMode()) {
            header.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Acknowledges an unread change on the server, then loads the changes again to show it read.
     */
    public void onChangeOpened(ToDoChange change) {
        // Only a non-null successful result reloads the changes, and only while the fragment is
        // still added, so a failed acknowledgement leaves the shown list as it was.
        ToDoWebServiceFactory.getWebService().submitChangeAck(getPatientContext(), change.getChangeId(), change.getChangeDAT(), false)
                .setOnCompleteListener(result -> {
                    if (result != null && result.isSuccess() && isAdded()) {
                        new ToDoChangesLoader(getPatientContext(), this).load();
                    }
                })
                .run();
    }

    /**
     * The change's details were put on the back stack; the header returns when they are popped.
     */
    @Override
    public void notifyChangeSelected(String changeDAT, String changeId) {
        final FragmentManager manager = getParentFragmentManager();
        // The depth is recorded when the change is selected; the first back stack change that
        // leaves the count at or below it shows the header again, and the listener then removes
        // itself so it acts once.
        final int depth = manager.getBackStackEntryCount();
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (manager.getBackStackEntryCount() <= depth) {
                    manager.removeOnBackStackChangedListener(this);
                    setHeaderVisible(true);
                }
            }
        });
    }

    @Override
    public ToDoChangesResult getChanges() {
        return changes;
    }

    @Override
    public void onChangesLoaded(ToDoChangesResult changesResult) {
        // Stored before the isAdded check, so a result arriving while detached is still returned
        // by getChanges.
        changes = changesResult;
        if (!isAdded()) {
            return;
        }
        Fragment content = getChildFragmentManager().findFragmentByTag(CONTENT_TAG);
        // The child is told only if it is the changes fragment and still added; in To Do mode the
        // child is the web fragment and is passed over.
        if (content instanceof ToDoChangesFragment && content.isAdded()) {
            ((ToDoChangesFragment) content).onChangesLoaded(changesResult);
        }
    }

    @Override
    public void onChangesLoadFailed(WebServiceFailedException e) {
        // Unlike a success, a failure arriving while detached is dropped and nothing is kept.
        if (!isAdded()) {
            return;
        }
        Fragment content = getChildFragmentManager().findFragmentByTag(CONTENT_TAG);
        if (content instanceof ToDoChangesFragment && content.isAdded()) {
            ((ToDoChangesFragment) content).onChangesLoadFailed(e);
        }
    }
}
