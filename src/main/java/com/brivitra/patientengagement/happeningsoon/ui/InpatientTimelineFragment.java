/*
 * Shows the current day's inpatient events as rows of time and title, and on a tap loads that
 * event's detail text into an alert shown through the host. The encounter context travels in the
 * arguments bundle, but the delegate is a plain field set only by newInstance, so a recreated
 * fragment builds its own from the arguments. onCreateView finds the list and empty views, then
 * onViewCreated sets the title, shows progress and starts the load. Every callback checks getView
 * first, because replies can arrive after the view is gone.
 */
package com.brivitra.patientengagement.happeningsoon.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.utilities.AlertUtil;
import com.brivitra.patientengagement.happeningsoon.inpatient.InpatientTimelineDelegate;
import com.brivitra.patientengagement.happeningsoon.inpatient.models.InpatientSchedule;

import java.text.DateFormat;
import java.util.List;

import epic.mychart.android.library.R;

/**
 * Today's events of the patient's stay, in time order; tapping one shows its details.
 */
public class InpatientTimelineFragment extends Fragment {
    private static final String KEY_ENCOUNTER_CONTEXT = "InpatientTimelineFragment.KEY_ENCOUNTER_CONTEXT";

    private InpatientTimelineDelegate delegate;
    private LinearLayout list;
    private TextView empty;

    public static Fragment newInstance(EncounterContext encounterContext, InpatientTimelineDelegate delegate) {
        InpatientTimelineFragment fragment = new InpatientTimelineFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        fragment.setArguments(args);
        fragment.delegate = delegate;
        return fragment;
    }

    private EncounterContext getEncounterContext() {
        return requireArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
    }

    private IComponentHost getComponentHost() {
        // The hosting activity must implement IComponentHost, or this cast throws
        // ClassCastException.
        return (IComponentHost) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_happening_soon_fragment, container, false);
        list = view.findViewById(R.id.wp_happening_soon_list);
        empty = view.findViewById(R.id.wp_happening_soon_empty);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A fragment the host recreates from its arguments makes its own delegate.
        if (delegate == null) {
            delegate = new InpatientTimelineDelegate(getEncounterContext());
        }
        getComponentHost().setTitle(getString(R.string.wp_happening_soon_title));
        getComponentHost().setProgressVisible(true);
        // The error callback hides progress only while the view exists; the success path does the
        // same in showEvents.
        delegate.loadTodaysEvents(this::showEvents, e -> {
            if (getView() != null) {
                getComponentHost().setProgressVisible(false);
                getComponentHost().reportServiceError(e);
            }
        });
    }

    private void showEvents(List<InpatientSchedule.Event> events) {
        if (getView() == null) {
            return;
        }
        getComponentHost().setProgressVisible(false);
        // The empty-state text is shown only when the list has no events.
        empty.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        // Short time style in the device's default locale; an event without a time gets a blank
        // time cell.
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        for (final InpatientSchedule.Event event : events) {
            View row = getLayoutInflater().inflate(R.layout.wp_happening_soon_event_row, list, false);
            ((TextView) row.findViewById(R.id.wp_happening_soon_event_time)).setText(event.getTime() == null ? "" : format.format(event.getTime()));
            ((TextView) row.findViewById(R.id.wp_happening_soon_event_title)).setText(event.getTitle());
            // The loop variable is final, so each row's click opens its own event.
            row.setOnClickListener(v -> showDetails(event));
            list.addView(row);
        }
    }

    private void showDetails(final InpatientSchedule.Event event) {
        // Each tap starts a new details request; an unknown event type completes at once with null
        // details.
        delegate.loadDetails(event, details -> {
            if (getView() != null) {
                AlertUtil.AlertDialogFragment alert = AlertUtil.makeAlert(requireContext(), getEncounterContext(), event.getTitle(), details, true);
                alert.setOkButton(requireContext(), null);
                getComponentHost().navigateTo(alert, NavigationType.ALERT);
            }
        }, e -> {
            if (getView() != null) {
                getComponentHost().reportServiceError(e);
            }
        });
    }
}
