/*
 * Holds the outcome of a code check, parsed from the reply's Status field into AuthErrorType;
 * getStatus returns null when the reply has no matching value.
 */
package com.brivitra.patientengagement.authentication.webservice;

import com.brivitra.patientengagement.authentication.model.AuthErrorType;
import com.google.gson.annotations.SerializedName;

/**
 * The server's reply to a code check.
 */
public class CodeValidationResponse {
    @SerializedName("Status")
    private AuthErrorType status;

    public AuthErrorType getStatus() {
        return status;
    }
}
