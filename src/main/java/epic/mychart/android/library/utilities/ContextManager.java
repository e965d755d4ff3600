package epic.mychart.android.library.utilities;

import epic.mychart.android.library.accountsettings.Device;

import java.util.UUID;

/**
 * The account settings being edited on this device: this device's id and notification status.
 */
public class ContextManager {
    private static final ContextManager instance = new ContextManager();

    /**
     * The status is OFF until it is set.
     */
    private Device.Status deviceStatus = Device.Status.OFF;

    public static ContextManager getInstance() {
        return instance;
    }

    public synchronized void setDeviceStatus(Device.Status status) {
        deviceStatus = status;
    }

    public synchronized Device.Status getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * The device's id, made once and kept.
     */
    public synchronized String getDeviceId() {
        String id = PreferenceStore.getString("DeviceID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceStore.putString("DeviceID", id);
        }
        return id;
    }
}
