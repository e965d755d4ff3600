package epic.mychart.android.library.utilities;

import android.content.Context;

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
        // Locale.US keeps the result the same on every device; under a Turkish locale "I" would
        // lower to a dotless i.
        return s == null ? null : s.toLowerCase(Locale.US);
    }

    /**
     * Collapses runs of whitespace to one space and trims; null stays null.
     */
    public static String normalize(String s) {
        // Trimming before collapsing leaves no space at the edges: "  a \t b  " gives "a b".
        return s == null ? null : s.trim().replaceAll("\\s+", " ");
    }

    /**
     * A lookup key for the text: normalized and upper-cased.
     */
    public static String normalizeKey(String s) {
        // Upper-cased after normalizing, so "  ab   c" and "AB C" both give the key "AB C".
        return s == null ? null : normalize(s).toUpperCase(Locale.US);
    }

    public static boolean isNullOrWhiteSpace(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * The text trimmed; null becomes an empty string.
     */
    public static String clean(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Decodes the XML character entities of text the server escaped twice; null stays null.
     */
    public static String unescape(String s) {
        // Text without '&' holds no entity and is returned as it is.
        if (s == null || s.indexOf('&') < 0) {
            return s;
        }
        // "&amp;" goes last so each call decodes one level only: "&amp;lt;" gives "&lt;", not "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    public static String formatResourceString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
