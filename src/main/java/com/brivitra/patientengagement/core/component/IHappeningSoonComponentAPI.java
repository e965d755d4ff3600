/*
 * Declares a component API that creates a happening-soon fragment for an encounter context and
 * checks access for that same context.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;

public interface IHappeningSoonComponentAPI extends IComponentAPI {

    Fragment createHappeningSoonFragment(EncounterContext encounterContext);

    ComponentAccessResult checkAccess(EncounterContext encounterContext);
}
