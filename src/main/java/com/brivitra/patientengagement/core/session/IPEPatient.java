package com.brivitra.patientengagement.core.session;

import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * A patient whose record the signed-in user may access.
 */
public interface IPEPatient extends IPEPerson {
    /**
     * AuditUtil tries this URL first, then the user's, then the default one.
     */
    String getWebServiceUrl(UrlType targetType);

    boolean hasSecurityPoint(String securityPoint);

    /**
     * The name of the encounter activity the patient is in, or null.
     */
    String getMyChartNowActivity();
}
