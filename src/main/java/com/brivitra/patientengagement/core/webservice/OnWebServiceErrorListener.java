package com.brivitra.patientengagement.core.webservice;

/**
 * Told on the main thread when a web service fails.
 */
public interface OnWebServiceErrorListener {
    /**
     * Non-2xx replies carry their status; other failures have status 0.
     */
    void onWebServiceError(WebServiceFailedException exception);
}
