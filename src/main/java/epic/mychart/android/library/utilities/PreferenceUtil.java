/*
 * Wraps one private SharedPreferences file, fetched from the app context on each call. Writes use
 * apply, so memory updates at once and a read right after a put sees the new value, while the disk
 * write happens in the background. Callers supply the keys, such as PersonUtil's prefixed ones.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored per-person settings (colours, photo URIs, texts), kept across sessions.
 */
public final class PreferenceUtil {
    private static final String PREFERENCES = "PreferenceUtil.Preferences";
    /**
     * AppUtils.getContext must already be available before any method here is called.
     */
    private static SharedPreferences preferences() {
        return AppUtils.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
