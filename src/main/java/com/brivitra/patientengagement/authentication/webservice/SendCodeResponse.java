package com.brivitra.patientengagement.authentication.webservice;

import com.brivitra.patientengagement.authentication.model.SendCodeResult;
import com.google.gson.annotations.SerializedName;

/**
 * The server's reply to a request to send a code.
 */
public class SendCodeResponse {
    /**
     * An absent or unrecognised Result value leaves this field null.
     */
    @SerializedName("Result")
    private SendCodeResult result;

    public SendCodeResult getResult() {
        return result;
    }
}
