package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.brivitra.patientengagement.core.R;

import java.util.Locale;

/**
 * Utility class to support operations on strings.
 */
public class StringUtils {
    /**
     * Created on first use in a right-to-left layout and then reused for every later call.
     */
    private static BidiFormatter bidiFormatter;

    /**
     * Checks if the |CharSequence| is null or contains only whitespace.
     *
     * @param s the |CharSequence| to check, may be null
     * @return |false| if the |CharSequence| contains any non-whitespace characters.
     * |true| otherwise, including when s is null.
     */
    public static boolean isBlank(CharSequence s) {
        // Trimming drops leading and trailing whitespace, so "  " and "\t\n" both count as blank.
        return null == s || s.toString().trim().isEmpty();
    }

    /**
     * Strip the tags from the html string
     * @param html the html string
     * @return stripped string
     */
    public static String stripHtml(String html) {
        // From API 24 the flag-taking overload is used; legacy mode keeps the same block spacing
        // as the older single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            //noinspection deprecation
            return Html.fromHtml(html).toString();
        }
    }

    /**
     * Return string in lower case. return empty string if its null
     * @param text the backing string
     * @return transformed string
     */
    public static String toLowerCaseSafe(String text) {
        // Locale.US keeps the result stable on any device locale; a locale-aware lowercase can map
        // letters differently, for example the dotted and dotless i in Turkish.
        return text == null ? "" : text.toLowerCase(Locale.US);
    }

    /**
     * Compare two strings
     * @param a first string
     * @param b second string
     * @return true if both strings are equal or both strings are null
     */
    public static boolean areEqual(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * Capitalizes the first letter of the String.
     * @param s the String to capitalize
     * @return the capitalized string
     */
    public static String capitalize(String s) {
        // Null gives an empty string rather than null, so callers can use the result directly.
        if (s == null) {
            return "";
        } else {
            final int strLen = s.length();
            switch (strLen) {
                case 0:
                    return "";
                case 1:
                    return Character.toString(Character.toUpperCase(s.charAt(0)));
                default:
                    // Only the first char is upper-cased and the rest is kept as is, so "hELLO"
                    // becomes "HELLO".
                    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
            }
        }
    }

    /**
     * @param context the context used to check for a right-to-left layout
     * @param in the string to wrap
     * @return the input string wrapped for bidi in right-to-left layouts, otherwise the input string
     */
    public static String bidiWrap(Context context, String in) {
        if (context.getResources() != null &&
                context.getResources().getBoolean(R.bool.wp_is_right_to_left)) {
            // Lazy creation; the field is static and unsynchronized.
            if (bidiFormatter == null) {
                bidiFormatter = BidiFormatter.getInstance();
            }
            // Left as is when the layout is not right-to-left.
            return bidiFormatter.unicodeWrap(in, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR, true);
        }
        return in;
    }

    /**
     * In right-to-left layouts each String argument is wrapped first and then the whole formatted
     * result is wrapped. Arguments of other types are passed through unwrapped. The caller's args
     * array is changed in place.
     */
    public static String getStringForRtl(Context context, int resId, Object... args){
        if (context.getResources() != null &&
                context.getResources().getBoolean(R.bool.wp_is_right_to_left)) {
            if (null != args){
                for(int i = 0; i < args.length; i++){
                    if(args[i] instanceof String){
                        // Writing into args alters the array the caller passed as varargs.
                        args[i] = bidiWrap(context, args[i].toString());
                    }
                }
            }
            return bidiWrap(context, context.getString(resId, args));
        }
        return context.getString(resId, args);
    }

    /**
     * Format a numerator and denominator into a fraction-like string.
     * @param numerator numerator to be displayed on top of fraction
     * @param denominator denominator to be displayed at bottom of fraction
     * @param <TNum> the type of the numerator
     * @param <TDen> the type of the denominator
     * @return the string fraction with the provided numerator and denominator
     */
    public static <TNum, TDen> String toFraction(TNum numerator, TDen denominator) {
        return numerator + "/" + denominator;
    }

}
