package com.brivitra.patientengagement.core.mychartweb;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's address for a page that logs in with a one-time token; or, when the user has no
 * access there, the address to open in the browser.
 */
public class GetLoginTokenResponse {
    /**
     * Filled by Gson from the keys in SerializedName, which must match the server's JSON; a
     * missing key leaves null, or false for the booleans.
     */
    @SerializedName("Url")
    private String url;
    @SerializedName("AccessDenied")
    private boolean accessDenied;
    @SerializedName("PostRequired")
    private boolean postRequired;
    @SerializedName("PostBody")
    private String postBody;
    /**
     * "Name: value" lines; null when the server sends none.
     */
    @SerializedName("Headers")
    private List<String> headers;

    public String getUrl() {
        return url;
    }

    public boolean isAccessDenied() {
        return accessDenied;
    }

    /**
     * True when the page must be loaded by POSTing {@link #getPostBody()}.
     */
    public boolean isPostRequired() {
        return postRequired;
    }

    public String getPostBody() {
        return postBody;
    }

    public List<String> getHeaders() {
        return headers;
    }
}
