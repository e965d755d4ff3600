package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * The body format of a web service Response.
 */
public enum ResponseFormat {
    /**
     * The only value; EducationService parses every reply with it, even the Void ones.
     */
    JSON
}
