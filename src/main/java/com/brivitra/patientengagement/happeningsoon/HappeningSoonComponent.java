/*
 * Decides whether the inpatient schedule feature may be shown for an encounter context, and builds
 * its timeline fragment only when it may. createHappeningSoonFragment runs checkAccess first, so
 * both methods share one set of rules and a denied context gets null instead of a fragment.
 */
package com.brivitra.patientengagement.happeningsoon;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IHappeningSoonComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.happeningsoon.ui.InpatientTimelineFragment;
import com.brivitra.patientengagement.happeningsoon.inpatient.InpatientTimelineDelegate;

public class HappeningSoonComponent implements IHappeningSoonComponentAPI {

    @Override
    public ComponentAccessResult checkAccess(EncounterContext context) {
        // A null context is reported as an unknown error rather than as missing authentication.
        if (context == null) {
            return ComponentAccessResult.UNKNOWN_ERROR;
        }

        IPEPatient patient = context.getPatient();
        IPEOrganization organization = context.getOrganization();

        // The checks run in order and the first failure wins: a patient with DENYBEDSIDESCHEDULE
        // at an organization lacking the feature gets MISSING_SECURITY, not MISSING_SERVER_UPDATE.
        if (patient == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (organization == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (patient.hasSecurityPoint("DENYBEDSIDESCHEDULE")) {
            return ComponentAccessResult.MISSING_SECURITY;
        } else if (!organization.isFeatureAvailable(SupportedFeature.HAPPENING_SOON)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment createHappeningSoonFragment(EncounterContext context) {
        if ((checkAccess(context) != ComponentAccessResult.ACCESS_ALLOWED)) {
            return null;
        }

        // The same context goes to both the fragment and its new delegate.
        return InpatientTimelineFragment.newInstance(context, new InpatientTimelineDelegate(context));
    }
}
