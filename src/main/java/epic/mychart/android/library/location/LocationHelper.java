package epic.mychart.android.library.location;

/**
 * Whether the app follows the device's location for the patient's visits.
 */
public class LocationHelper {
    /**
     * Volatile, so a change made on one thread is seen by readers on other threads.
     */
    private static volatile boolean tracking;

    public static void setTracking(boolean tracking) {
        LocationHelper.tracking = tracking;
    }
}
