/*
 * Builds requests for the extensible education link, one scoped to a patient and one to an
 * encounter; both answer with a WebUrl.
 */
package com.brivitra.patientengagement.core.inlineeducation;

import com.brivitra.patientengagement.core.model.WebUrl;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;

/**
 * Requests for the organization's extensible education link.
 */
public interface IInlineEducationWebServiceAPI {
    IWebService<WebUrl> fetchExtensibleLink(PatientContext userContext);

    IWebService<WebUrl> fetchExtensibleLinkForEncounter(EncounterContext userContext);
}
