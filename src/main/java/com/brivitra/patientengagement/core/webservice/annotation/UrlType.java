package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * The kinds of server URL a request can go to.
 */
public enum UrlType {
    /**
     * The only value; EducationService looks it up on the encounter, patient and user, then
     * globally.
     */
    Interconnect
}
