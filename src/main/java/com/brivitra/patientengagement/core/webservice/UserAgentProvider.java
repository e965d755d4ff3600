/*
 * One shared instance builds the User-Agent value anew on each call, from a fixed app name, the
 * Android release, and the device maker and model.
 */
package com.brivitra.patientengagement.core.webservice;

import android.os.Build;

/**
 * The User-Agent header of the app's requests.
 */
public class UserAgentProvider {
    private static final UserAgentProvider instance = new UserAgentProvider();

    public static UserAgentProvider getInstance() {
        return instance;
    }

    public String getUserAgent() {
        return "MyChart (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }
}
