package com.brivitra.patientengagement.core.mychartweb;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's address for a page in the started web session.
 */
public class GetMyChartUrlResponse {
    /**
     * Filled by Gson from these keys; a missing key leaves null, or false for RequiresLogin.
     */
    @SerializedName("Url")
    private String url;
    @SerializedName("RequiresLogin")
    private boolean requiresLogin;
    @SerializedName("Headers")
    private List<String> headers;

    public String getUrl() {
        return url;
    }

    /**
     * True when the page needs a login token first.
     */
    public boolean requiresLogin() {
        return requiresLogin;
    }

    /**
     * "Name: value" header lines the page is loaded with.
     */
    public List<String> getHeaders() {
        return headers;
    }
}
