package com.brivitra.patientengagement.core.webservice;

/**
 * Told on the main thread when a web service has parsed its reply.
 */
public interface OnWebServiceCompleteListener<T> {
    /**
     * Null when the type is Void or the reply body is empty.
     */
    void onWebServiceComplete(T response);
}
