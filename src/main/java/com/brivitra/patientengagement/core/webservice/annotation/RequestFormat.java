package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * The body format of a web service Request.
 */
public enum RequestFormat {
    /**
     * The only value; EducationService always asks for the JSON request processor.
     */
    JSON
}
