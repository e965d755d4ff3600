package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * The kinds of session token a request can carry.
 */
public enum TokenType {
    /**
     * The only value; its token follows the "MyChart " prefix in the Authorization header.
     */
    MyChart
}
