/*
 * Keeps the selected context, Patient or Encounter, as an enum name in its own arguments bundle,
 * starting at Encounter; getSwitcherContext reads it back and switchTo overwrites it. onCreateView
 * labels the two tab buttons from the activity type and, for a NowEncounter, describes its
 * department. A click on the unselected tab stores the new context and refreshes the tabs'
 * selected states before anyone is notified.
 */
package com.brivitra.patientengagement.mychartnow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI.MyChartNowSwitcherContext;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivityType;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;

import epic.mychart.android.library.R;

/**
 * Two tabs switching an activity between the patient and the encounter; the switch is reported to
 * the parent fragment or the activity when it listens for it.
 */
public class SwitcherFragment extends Fragment implements IMyChartNowComponentAPI.IMyChartNowSwitcher {
    private static final String KEY_ENCOUNTER_CONTEXT = "SwitcherFragment.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_ACTIVITY = "SwitcherFragment.KEY_ACTIVITY";
    private static final String KEY_SWITCHER_CONTEXT = "SwitcherFragment.KEY_SWITCHER_CONTEXT";

    private Button patientTab;
    private Button encounterTab;

    /**
     * The activity type is stored as its descriptor string and turned back into a type in
     * onCreateView; every new switcher starts on Encounter.
     */
    static SwitcherFragment newInstance(EncounterContext encounterContext, FeatureActivityType type) {
        SwitcherFragment fragment = new SwitcherFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        args.putString(KEY_ACTIVITY, FeatureActivityType.getFeatureActivityDescriptor(type));
        args.putString(KEY_SWITCHER_CONTEXT, MyChartNowSwitcherContext.Encounter.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_now_switcher_fragment, container, false);
        FeatureActivityType type = FeatureActivityType.enumFromActivity(requireArguments().getString(KEY_ACTIVITY));
        patientTab = view.findViewById(R.id.wp_now_switcher_patient);
        encounterTab = view.findViewById(R.id.wp_now_switcher_encounter);
        // A type that does not resolve (null) gets default labels; otherwise false asks for the
        // patient label and true for the encounter one.
        patientTab.setText(type == null ? R.string.wp_now_tab_label_default_no_context : type.getTabLabelResId(false));
        encounterTab.setText(type == null ? R.string.wp_now_tab_label_default_inpatient : type.getTabLabelResId(true));
        patientTab.setOnClickListener(v -> switchTo(MyChartNowSwitcherContext.Patient));
        encounterTab.setOnClickListener(v -> switchTo(MyChartNowSwitcherContext.Encounter));
        EncounterContext encounterContext = requireArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
        // Without a NowEncounter, the description keeps whatever the layout sets.
        if (encounterContext != null && encounterContext.getEncounter() instanceof NowEncounter) {
            TextView description = view.findViewById(R.id.wp_now_switcher_description);
            description.setText(getString(R.string.wp_now_encounter_short_description_inpatient, ((NowEncounter) encounterContext.getEncounter()).getDepartment()));
        }
        // Runs only after both tabs are found, since it sets their selected states.
        showSelected();
        return view;
    }

    private void switchTo(MyChartNowSwitcherContext switcherContext) {
        // Clicking the tab that is already selected changes nothing and notifies no one.
        if (switcherContext == getSwitcherContext()) {
            return;
        }
        // Written into the arguments so that getSwitcherContext sees it and it stays with the
        // fragment's arguments.
        requireArguments().putString(KEY_SWITCHER_CONTEXT, switcherContext.name());
        showSelected();
        // A parent fragment takes precedence: if one exists but is not a listener, the activity is
        // not asked and the switch goes unreported.
        Object listener = getParentFragment() != null ? getParentFragment() : getActivity();
        if (listener instanceof IMyChartNowComponentAPI.OnMyChartNowContextSwitchListener) {
            ((IMyChartNowComponentAPI.OnMyChartNowContextSwitchListener) listener).onContextSwitched(switcherContext);
        }
    }

    private void showSelected() {
        patientTab.setSelected(getSwitcherContext() == MyChartNowSwitcherContext.Patient);
        encounterTab.setSelected(getSwitcherContext() == MyChartNowSwitcherContext.Encounter);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public MyChartNowSwitcherContext getSwitcherContext() {
        // valueOf needs a stored enum name; newInstance always stores one, and switchTo writes
        // only enum names.
        return MyChartNowSwitcherContext.valueOf(requireArguments().getString(KEY_SWITCHER_CONTEXT));
    }
}
