package com.brivitra.patientengagement.core.utilities;

import java.util.Calendar;
import java.util.Date;

/**
 * Date rules shared by the components.
 */
public class DateUtil {
    /**
     * True when the date is today or earlier.
     */
    public static boolean isDueOrOverdue(Date dueDate) {
        // A missing due date is never due.
        if (dueDate == null) {
            return false;
        }
        // Compared with the last millisecond of today in the default time zone, so any time today
        // counts as due.
        Calendar endOfToday = Calendar.getInstance();
        endOfToday.set(Calendar.HOUR_OF_DAY, 23);
        endOfToday.set(Calendar.MINUTE, 59);
        endOfToday.set(Calendar.SECOND, 59);
        endOfToday.set(Calendar.MILLISECOND, 999);
        return !dueDate.after(endOfToday.getTime());
    }
}
