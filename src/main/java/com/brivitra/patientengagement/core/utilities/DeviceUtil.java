package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivitra.patientengagement.core.session.IPEUser;

import java.util.UUID;

/**
 * The id of this app install, sent with the user's requests; kept in the app's preferences once
 * the app has given its context.
 */
public class DeviceUtil {
    private static final String PREFERENCES = "DeviceUtil.Preferences";
    private static final String KEY_DEVICE_ID = "DeviceUtil.DeviceId";
    private static String deviceId;

    /**
     * Reads the stored id, or makes and stores one on first run; later runs keep the stored one.
     */
    public static synchronized void initialize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
    }

    /**
     * Before initialize, an id made here lives only in memory, and initialize then replaces it.
     */
    public static synchronized String getDeviceId(IPEUser user) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
