package epic.mychart.android.library.utilities;

/**
 * Identifies this app to the server.
 */
public class ClientInfo {
    /**
     * This is the same fixed value on every device.
     */
    public static String getClientId() {
        return "MyChartAndroid";
    }
}
