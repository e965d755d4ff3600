package com.brivitra.patientengagement.core.component;

/**
 * Whether a component may be used for a patient, and if not, why.
 */
public enum ComponentAccessResult {
    /**
     * Only this value permits use; the others give the reason for refusing it.
     */
    ACCESS_ALLOWED,
    NOT_AUTHENTICATED,
    MISSING_SECURITY,
    MISSING_SERVER_UPDATE,
    UNKNOWN_ERROR
}
