package epic.mychart.android.library.utilities;

import java.util.Locale;

/**
 * Text shown around sign-in.
 */
public class StringHelper {
    /**
     * How many failed attempts are counted under the key.
     */
    public static int getAttemptCount(String key) {
        String value = AppUtils.getValue("attempts_" + key);
        // No stored value counts as 0; a stored value that is not a number makes parseInt throw
        // NumberFormatException.
        return StringChecks.isNullOrEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public static void setAttemptCount(String key, int count) {
        AppUtils.saveValue("attempts_" + key, String.valueOf(count));
    }

    /**
     * The user name as shown for secondary sign-in: trimmed and lower-cased; null gives "".
     */
    public static String formatUsername(String username) {
        // Lower-cases with the device's locale, unlike StringChecks.lowerCase, so the result can
        // differ between locales.
        return username == null ? "" : username.trim().toLowerCase(Locale.getDefault());
    }
}
