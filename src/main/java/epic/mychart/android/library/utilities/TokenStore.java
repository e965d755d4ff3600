package epic.mychart.android.library.utilities;

/**
 * The session ticket, as the user's setToken stored it.
 */
public class TokenStore {
    public static String getToken() {
        // Returns the stored ticket as saved; no feature-set prefix is added here.
        return AppUtils.getValue("keep_sTicket");
    }
}
