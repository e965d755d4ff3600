/*
 * Renders one of three modes chosen by the int in its arguments. onViewCreated asks the component
 * API to load activities and passes this fragment as the callback. On success, STATUS mode fetches
 * the encounter info and shows its department and dates. The other modes add one row per activity,
 * and FEED mode then loads a description for each row. The header and list views found in
 * onCreateView are the state that all callbacks write to.
 */
package com.brivitra.patientengagement.mychartnow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.mychartnow.MyChartNowComponentAPI;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivityType;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowInfo;

import java.text.DateFormat;
import java.util.List;

import epic.mychart.android.library.R;

/**
 * The patient's current encounter as the MyChart Now screens show it: its status, its activities,
 * or its activities with their descriptions (the summary feed).
 */
public class NowFragment extends Fragment implements IMyChartNowComponentAPI.OnMyChartNowActivitiesLoaded {
    /**
     * Stored under KEY_MODE; any value other than STATUS or FEED behaves as ACTIVITIES, since the
     * loaded callback tests only for those two.
     */
    static final int STATUS = 0;
    static final int ACTIVITIES = 1;
    static final int FEED = 2;
    private static final String KEY_PATIENT_CONTEXT = "NowFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_MODE = "NowFragment.KEY_MODE";

    private TextView header;
    private LinearLayout list;

    /**
     * Both values live in the arguments rather than in fields, so they survive the framework
     * re-creating the fragment.
     */
    static NowFragment newInstance(PatientContext patientContext, int mode) {
        NowFragment fragment = new NowFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        args.putInt(KEY_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_now_fragment, container, false);
        header = view.findViewById(R.id.wp_now_header);
        list = view.findViewById(R.id.wp_now_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        api().loadActivities(getPatientContext(), this);
    }

    private static MyChartNowComponentAPI api() {
        return ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.MyChartNow, MyChartNowComponentAPI.class);
    }

    private PatientContext getPatientContext() {
        // requireArguments throws when no arguments were set, so the fragment must be built
        // through newInstance.
        return requireArguments().getParcelable(KEY_PATIENT_CONTEXT);
    }

    @Override
    public void myChartNowActivitiesError(int errorMessage) {
        // errorMessage is a string resource id; 0 falls back to the generic server error text, and
        // nothing changes once the view is gone.
        if (getView() != null) {
            header.setText(errorMessage != 0 ? errorMessage : R.string.wp_generic_servererror);
        }
    }

    @Override
    public void myChartNowActivitiesLoaded(List<String> activityNames) {
        // A null list is ignored, and the header keeps the layout's text.
        if (getView() == null || activityNames == null) {
            return;
        }
        int mode = requireArguments().getInt(KEY_MODE);
        if (mode == STATUS) {
            // The activities load has just cached the encounter, so this is answered at once.
            api().fetchNowInfo(getPatientContext(), this::showStatus, null);
            return;
        }
        header.setText(R.string.wp_now_inpatient_activities_header);
        for (String activity : activityNames) {
            // The row is kept so FEED mode can later append that activity's description to it.
            final TextView row = addRow(getString(FeatureActivityType.enumFromActivity(activity).getNameResId()));
            if (mode == FEED) {
                // The name is captured once so the description joins the original name; e.g.
                // "Meals" plus "Order before noon" becomes two lines, and a blank description
                // leaves the row unchanged.
                final CharSequence name = row.getText();
                api().loadMyChartNowData(requireContext(), getPatientContext(), activity, description -> {
                    if (!StringUtils.isBlank(description)) {
                        row.setText(name + "\n" + description);
                    }
                });
            }
        }
    }

    private void showStatus(NowInfo info) {
        NowEncounter encounter = info == null ? null : info.getEncounter();
        if (getView() == null || encounter == null) {
            return;
        }
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // A blank department picks the header variant without a location.
        header.setText(StringUtils.isBlank(encounter.getDepartment()) ? getString(R.string.wp_now_welcome_header_no_location)
                : getString(R.string.wp_now_welcome_header, encounter.getDepartment()));
        // Admitted and discharge rows are added only for non-null dates, in that order, both in
        // the default locale's medium date format.
        if (encounter.getAdmissionInstant() != null) {
            addRow(getString(R.string.wp_now_admitted, format.format(encounter.getAdmissionInstant())));
        }
        if (encounter.getEstimatedDischarge() != null) {
            addRow(getString(R.string.wp_now_est_discharge, format.format(encounter.getEstimatedDischarge())));
        }
    }

    private TextView addRow(String text) {
        // The row layout's root must be a TextView; inflating with list as parent but not attached
        // gives the row list's layout params before addView.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.wp_now_row, list, false);
        row.setText(text);
        list.addView(row);
        return row;
    }
}
