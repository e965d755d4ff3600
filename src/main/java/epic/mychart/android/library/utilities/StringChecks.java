package epic.mychart.android.library.utilities;

import java.util.Locale;

/**
 * String tests and clean-ups for values from the server.
 */
public class StringChecks {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String s) {
        return isNullOrEmpty(s);
    }

    public static String lowerCase(String s) {
        return s == null ? null : s.toLowerCase(Locale.US);
    }

    /**
     * Collapses runs of whitespace to one space and trims; null stays null.
     */
    public static String normalize(String s) {
        return s == null ? null : s.trim().replaceAll("\\s+", " ");
    }

    /**
     * A lookup key for the text: normalized and upper-cased.
     */
    public static String normalizeKey(String s) {
        return s == null ? null : normalize(s).toUpperCase(Locale.US);
    }
}
