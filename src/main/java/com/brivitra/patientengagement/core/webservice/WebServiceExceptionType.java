package com.brivitra.patientengagement.core.webservice;

/**
 * Why a web service failed.
 */
public enum WebServiceExceptionType {
    /**
     * The only value, so getType alone cannot tell failures apart.
     */
    WebUnknownError
}
