package epic.mychart.android.library.utilities;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reading the server's dates and showing them in the device's formats.
 */
public class DateUtils {
    public enum DateFormatType {
        TIME,
        MEDIUM_DATE_AND_TIME
    }

    /**
     * A date the server sent as yyyy-MM-ddTHH:mm:ss (or yyyy-MM-dd), in the device's time zone;
     * null when blank or unreadable.
     */
    public static Date parseDate(String text) {
        if (StringChecks.isNullOrWhiteSpace(text)) {
            return null;
        }
        String value = text.trim();
        // Anything longer than the 10 characters of yyyy-MM-dd is read as date and time. Text
        // after the seconds is ignored, and out-of-range fields roll over because the format is
        // lenient.
        String pattern = value.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd";
        try {
            // A new format is made for each call because SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date in the device's short date format.
     */
    public static String formatDate(Context context, Date date) {
        return DateFormat.getDateFormat(context).format(date);
    }

    public static String formatDateTime(Context context, Date date, DateFormatType type) {
        String time = DateFormat.getTimeFormat(context).format(date);
        // TIME gives the time alone. Every other type puts the medium date before it.
        return type == DateFormatType.TIME ? time : DateFormat.getMediumDateFormat(context).format(date) + " " + time;
    }
}
