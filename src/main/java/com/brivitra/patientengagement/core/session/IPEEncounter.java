package com.brivitra.patientengagement.core.session;

import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * A hospital encounter of a patient.
 */
public interface IPEEncounter {
    /**
     * The id an EncounterContext writes into its parcel.
     */
    String getId();

    String getIdType();

    String getWebServiceUrl(UrlType targetType);
}
