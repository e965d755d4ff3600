package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Locale;

/**
 * Layout direction and date order of the user's locale.
 */
public class LocaleUtil {
    public static boolean isRightToLeft(Context context) {
        // A null context reads as left to right.
        return context != null && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True when the locale writes the month before the day, as in "Dec 12".
     */
    public static boolean shouldShowMonthFirst() {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd");
        // Compares where the month and day fields fall in the locale's pattern for an abbreviated
        // month and a day.
        return pattern.indexOf('M') < pattern.indexOf('d');
    }
}
