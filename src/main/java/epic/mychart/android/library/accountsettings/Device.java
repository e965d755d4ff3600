package epic.mychart.android.library.accountsettings;

/**
 * This device as the account's notification settings know it.
 */
public class Device {
    /**
     * Whether the device gets the account's notifications.
     */
    public enum Status {
        /**
         * Renaming a constant changes the text its name() gives.
         */
        ON,
        OFF
    }
}
