package com.brivitra.patientengagement.authentication.model;

/**
 * The server's answer to a request to send a code.
 */
public enum SendCodeResult {
    /**
     * Gson matches these names to the server's Result text, so renaming one breaks parsing.
     */
    CodeDelivered,
    InvalidDestination,
    Failed
}
