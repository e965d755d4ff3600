package epic.mychart.android.library.utilities;

/**
 * The app's stored settings kept across sessions (the ones of PreferenceUtil).
 */
public class PreferenceStore {
    /**
     * This uses the same file as PreferenceUtil, so these keys share one namespace with the
     * per-person keys.
     */
    public static String getString(String key, String defaultValue) {
        return PreferenceUtil.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        PreferenceUtil.putString(key, value);
    }
}
