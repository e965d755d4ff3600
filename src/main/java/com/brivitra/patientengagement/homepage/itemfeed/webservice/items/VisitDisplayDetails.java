/*
 * Splits one visit date into weekday, month, day-of-month and year strings, each formatted on
 * demand in the default locale; a null date gives empty strings for all four.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The parts of a visit's date as the stacked date shows them, in the user's locale.
 */
public class VisitDisplayDetails {
    private final Date date;

    public VisitDisplayDetails(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public String getWeekdayDisplayText() {
        return format("EEE");
    }

    public String getMonthDisplayText() {
        return format("MMM");
    }

    public String getDayDisplayText() {
        return format("d");
    }

    public String getYearDisplayText() {
        return format("yyyy");
    }

    /**
     * Builds a new SimpleDateFormat for each call, so no formatter is shared; for example, "EEE"
     * gives a short weekday such as "Tue" in an English locale.
     */
    private String format(String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
