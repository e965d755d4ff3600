package com.brivitra.patientengagement.mychartnow;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.mychartnow.models.BadgeCountResponse;
import com.brivitra.patientengagement.mychartnow.models.NowInfo;

/**
 * The MyChart Now requests.
 */
public interface NowWebServices {
    /**
     * The patient's current encounter and its features.
     */
    IWebService<NowInfo> createCurrentContextService(PatientContext patientContext, boolean includeAllFeatures);

    /**
     * The count of new items of the activity named in the encounter.
     */
    IWebService<BadgeCountResponse> createBadgeCountService(String name, EncounterContext context, String encounterCsn, String encounterUci);
}
