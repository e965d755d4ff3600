package com.brivitra.patientengagement.authentication.webservice;

import com.brivitra.patientengagement.core.session.IPEUser;

/**
 * Who a code check is for: the user and this device.
 */
public class CodeValidationRequest {
    private final String userId;
    private final String deviceId;

    /**
     * Both values are read once, here. A null user throws.
     */
    public CodeValidationRequest(IPEUser user) {
        userId = user.getId();
        deviceId = user.getDeviceId();
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
