package com.brivitra.patientengagement.todo.changes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.IToDoComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.tasks.ToDoChangesLoader;
import com.brivitra.patientengagement.todo.tasks.ToDoHostFragment;
import com.brivitra.patientengagement.todo.utilities.ToDoUtils;
import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.brivitra.patientengagement.todo.models.results.ToDoChangesResult;
import com.brivitra.patientengagement.todo.shared.ToDoContent;

import java.util.List;

/**
 * Fragment representing a list of changes.
 */

public class ToDoChangesFragment extends Fragment implements ToDoChangesLoader.ChangesLoadListener, ToDoChangesAdapter.ChangeSelectionListener, ToDoContent {

    /**
     * Created once in onCreate and attached to each new RecyclerView in onCreateView, so it lives
     * longer than any one view hierarchy.
     */
    private ToDoChangesAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Parent fragment captured in onAttach; every use below assumes onAttach has already run.
     */
    private ChangesHost host;
    /**
     * Set by updateChanges and read through getHasDueChanges; it stays false until a non-null
     * result has been applied.
     */
    private boolean hasDueChanges;
    /**
     * These three views are null until onCreateView runs, which is why most callers check them
     * before changing visibility.
     */
    private View loadingView;
    private View errorView;
    private View emptyView;

    /**
     * Contract for the parent fragment: getChanges may return null while data is pending, and
     * notifyChangeSelected is called only after a details fragment has been committed.
     */
    public interface ChangesHost {
        void notifyChangeSelected(String changeDAT, String changeId);
        ToDoChangesResult getChanges();
    }

    /**
     * A null result means data is still pending, so only the loading view is shown and the adapter
     * and due flag keep their old values. A non-null result goes to the adapter, the empty view
     * shows when the list is null or has zero items, and the loading view is hidden.
     */
    private void updateChanges(ToDoChangesResult result) {
        if (result == null) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.setChanges(getContext(), result);
            if (emptyView != null) {
                if (result.getChanges() == null || result.getChanges().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Recomputed on every non-null result, so a reload with no due items clears an earlier
            // true.
            hasDueChanges = containsDueChange(result.getChanges());
        }
    }

    private static final String PATIENT_CONTEXT_KEY = "ToDo_PatientContext";

    public ToDoChangesFragment() {
    }

    /**
     * The PatientContext is kept in the argument bundle so that it survives fragment re-creation;
     * getPatientContext reads it back.
     */
    public static ToDoChangesFragment getInstance(PatientContext patientContext) {
        ToDoChangesFragment fragment = new ToDoChangesFragment();
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_CONTEXT_KEY, patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null when no arguments were set or the key is absent.
     */
    private PatientContext getPatientContext() {
        if (getArguments() != null && getArguments().containsKey(PATIENT_CONTEXT_KEY)) {
            return getArguments().getParcelable(PATIENT_CONTEXT_KEY);
        }
        return null;
    }

    /**
     * Reads the host's current result on every call, not the adapter. For three changes with one
     * read it returns 2, and it returns 0 while the host has no result or no list.
     */
    public int countOpenChanges() {
        ToDoChangesResult changes = host.getChanges();
        int count = 0;
        if (changes == null || changes.getChanges() == null) {
            return count;
        } else {
            for (ToDoChange item : changes.getChanges()) {
                if (!item.isRead()) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean getHasDueChanges() {
        return hasDueChanges;
    }

    @Override public void onChangesLoaded(ToDoChangesResult changesResult){
        ToDoHostFragment parent = (ToDoHostFragment)getParentFragment();
        if (parent != null && parent.getContext() != null) {
            ToDoUtils.notifyToDoUpdated(parent.getContext());
        }
        updateChanges(changesResult);
    }

    /**
     * Swaps the loading view for the error view, then lets a hosting context that implements
     * IComponentHost handle the error. The generic load-failed alert appears only when there is no
     * such host or reportServiceError returns false.
     */
    @Override public void onChangesLoadFailed(WebServiceFailedException e){
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (getContext() instanceof IComponentHost && ((IComponentHost)getContext()).reportServiceError(e)) {
            return;
        }
        ToDoUtils.showLoadFailedAlert(getActivity());
        return;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment, not the activity, must implement ChangesHost; any other parent
        // makes attach throw IllegalArgumentException.
        Fragment parent = getParentFragment();
        if (parent instanceof ChangesHost) {
            host = (ChangesHost) parent;
        } else {
            throw new IllegalArgumentException(parent.toString()
                    + " must implement " + ChangesHost.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists before any view does, so updateChanges can feed it even when the view
        // fields are still null.
        adapter = new ToDoChangesAdapter(getContext(), getPatientContext());
        adapter.setChangeSelectionListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_todo_changes_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.wp_todo_changes_recycler_view);
        loadingView = rootView.findViewById(R.id.Loading_Container);
        errorView = rootView.findViewById(R.id.wp_error_view);
        emptyView = rootView.findViewById(R.id.wp_no_todo_changes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Without permission to view changes, the host's data is never shown: the loading view is
        // hidden and the empty view shown.
        if (ToDoUtils.canViewChanges(getPatientContext())) {
            updateChanges(host.getChanges());
        } else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the adapter from the host on each resume, so results the host received while
        // this fragment was paused reach the list. A null result leaves the current list
        // untouched.
        if (host.getChanges() != null) {
            adapter.setChanges(getContext(), host.getChanges());
        }
    }

    @Override
    public void onChangeSelected(ToDoChange change) {
        // Nothing happens without a parent fragment; otherwise the parent's header is hidden
        // before details open.
        ToDoHostFragment parent = (ToDoHostFragment)getParentFragment();
        if (parent != null) {
            parent.setHeaderVisible(false);
            Fragment changeDetails = null;
            // The native details fragment is used when the organization lacks either
            // MOBILE_OPTIMIZED_WEB or MO_TO_DO_CHANGE_DETAILS. The web fragment is used when both
            // features are available, or when the patient context or organization is null.
            if (getPatientContext() != null
                && getPatientContext().getOrganization() != null
                && (!getPatientContext().getOrganization().isFeatureAvailable(SupportedFeature.MOBILE_OPTIMIZED_WEB)
                || !getPatientContext().getOrganization().isFeatureAvailable(SupportedFeature.MO_TO_DO_CHANGE_DETAILS))) {
                changeDetails = ToDoChangeDetailsFragment.newInstance(getPatientContext(),
                        change, change.isRead());
            } else {
                //external
                IToDoComponentAPI api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.ToDo, IToDoComponentAPI.class);
                if (api != null && getContext() != null) {
                    changeDetails = api.createToDoWebFragment(getPatientContext(),
                            getContext(),
                            change.getChangeId(),
                            change.getChangeDAT());
                }
            }
            // The parent's fragment manager is used so details are added to the component frame
            // beside the host, not inside this list.
            FragmentManager manager = parent.getFragmentManager();
            if(changeDetails != null && manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.wp_component_frame, changeDetails);
                // The back stack entry lets Back return to the list.
                transaction.addToBackStack(null);
                transaction.commit();
                //let the task list host know about the opened change
                if (!change.isRead()) {
                    Fragment task = manager.findFragmentByTag("ToDo.tasks.ToDoHostFragment");
                    if (task instanceof  ToDoHostFragment) {
                        ((ToDoHostFragment)task).onChangeOpened(change);
                    }
                }
                // Reached only when a details fragment was actually committed.
                host.notifyChangeSelected(change.getChangeDAT(), change.getChangeId());
            }
        }
    }

    /**
     * Scans in list order and returns at the first item DateUtil reports as due or overdue; null
     * and empty lists return before the loop.
     */
    public boolean containsDueChange(List<ToDoChange> changes) {
        // true if at least one change is due or overdue, false otherwise
        if (changes == null || changes.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < changes.size(); i++) {
                if (changes.get(i) instanceof ToDoChange) {
                    if (DateUtil.isDueOrOverdue(changes.get(i).getDueDate())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
