package com.brivitra.patientengagement.mychartnow.ui;

import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivityType;

/**
 * Creates the switch of an activity between the patient and the encounter.
 */
public class ActivitySwitcherFactory {
    /**
     * The switcher opens on the Encounter tab; a null type falls back to the default tab labels.
     */
    public static IMyChartNowComponentAPI.IMyChartNowSwitcher newInstance(EncounterContext encounterContext, FeatureActivityType type) {
        return SwitcherFragment.newInstance(encounterContext, type);
    }
}
