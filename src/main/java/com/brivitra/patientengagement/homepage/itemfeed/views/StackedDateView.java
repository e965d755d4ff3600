package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.LocaleUtil;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.VisitDisplayDetails;

import java.util.Calendar;
import java.util.Date;

/**
 * A stacked visual date representation shown as three lines of text.
 */
public class StackedDateView extends LinearLayout {

    /**
     * LARGE is used for the emphasized day number and NORMAL for the other two lines.
     */
    enum DateTextStyle {
        LARGE, NORMAL
    }

    public TextView topEntry;

    private TextView middleEntry;

    private TextView bottomEntry;

    /**
     * Color applied to every line by applyStyle. It starts as the organization's branded tint and
     * is replaced by setTextColor.
     */
    private int tintColor;

    public StackedDateView(Context context) {
        super(context);
    }

    private void findViews() {
        topEntry = findViewById(R.id.wp_top_entry);
        middleEntry = findViewById(R.id.wp_middle_entry);
        bottomEntry = findViewById(R.id.wp_bottom_entry);
        // Assumes the organization context, organization and theme are all non-null.
        tintColor = ContextProvider.getInstance().getOrganizationContext().getOrganization().getTheme()
                .getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
    }

    public void setDetails(VisitDisplayDetails details) {
        setDetails(details, false);
    }

    public StackedDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackedDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setTopText(String text, DateTextStyle styleEnum) {
        topEntry.setText(text);
        applyStyle(topEntry, styleEnum);
    }

    /**
     * Can only be called after setDateParts has looked up the views, otherwise the entries are
     * null. The stored color also carries over to later calls to applyStyle.
     */
    public void setTextColor(int color) {
        tintColor = color;

        topEntry.setTextColor(color);
        middleEntry.setTextColor(color);
        bottomEntry.setTextColor(color);
    }

    void setMiddleText(String text, DateTextStyle styleEnum) {
        middleEntry.setText(text);
        applyStyle(middleEntry, styleEnum);
    }

    void setBottomText(String text, DateTextStyle styleEnum) {
        bottomEntry.setText(text);
        applyStyle(bottomEntry, styleEnum);
    }

    private void applyStyle(TextView textView, DateTextStyle style) {
        switch (style) {
            case LARGE:
                // Setting the text appearance resets the text color, so the tint is reapplied
                // after the switch.
                textView.setTextAppearance(getContext(), R.style.WP_Text_Title1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
                break;
            case NORMAL:
                textView.setTextAppearance(getContext(), R.style.WP_Text_Body);
                break;
        }
        textView.setTextColor(tintColor);
    }

    public void setDateParts(String weekdayText, String monthText, String dayText, String yearText,
                             Date date, boolean isInStream) {

        // The first call looks up the views and the tint. topEntry is the marker for whether that
        // has happened.
        if (topEntry == null) {
            findViews();
        }

        // A stale date shows the year in place of the weekday. Month-first locales put the month
        // on top and the large day in the middle.
        if (isStale(date, isInStream)) {
            // Three lines: larger day number, month and year
            if (LocaleUtil.shouldShowMonthFirst()) {
                setTopText(monthText, DateTextStyle.NORMAL);
                setMiddleText(dayText, DateTextStyle.LARGE);
                setBottomText(yearText, DateTextStyle.NORMAL);
            } else {
                setTopText(dayText, DateTextStyle.LARGE);
                setMiddleText(monthText, DateTextStyle.NORMAL);
                setBottomText(yearText, DateTextStyle.NORMAL);
            }
        }
        // Three lines: day of week, larger day number, and month
        else if (LocaleUtil.shouldShowMonthFirst()) {
            setTopText(monthText, DateTextStyle.NORMAL);
            setMiddleText(dayText, DateTextStyle.LARGE);
            setBottomText(weekdayText, DateTextStyle.NORMAL);
        } else {
            setTopText(weekdayText, DateTextStyle.NORMAL);
            setMiddleText(dayText, DateTextStyle.LARGE);
            setBottomText(monthText, DateTextStyle.NORMAL);
        }
    }

    /**
     * Only valid once setDateParts has run at least once.
     */
    public void clear() {
        topEntry.setText("");
        middleEntry.setText("");
        bottomEntry.setText("");
    }

    public void setDetails(VisitDisplayDetails details, boolean isInStream) {
        setDateParts(details.getWeekdayDisplayText(), details.getMonthDisplayText(), details.getDayDisplayText(),
                details.getYearDisplayText(), details.getDate(), isInStream);
    }

    /**
     * Check if a given date is too far from now to display the weekday text
     * @param visitDate the date to check
     * @param isInStream when true, the date is always treated as stale
     * @return true if isInStream is set or visitDate is at least 365 days away from the current date
     */
    public static boolean isStale(Date visitDate, boolean isInStream) {
        if (isInStream) {
            return true;
        }
        // An undated item is never stale unless isInStream is set.
        if (visitDate == null) {
            return false; // appt has no date
        } else {
            Date now = Calendar.getInstance().getTime();
            return isStale(visitDate, now, isInStream);
        }
    }

    /**
     * Check if two dates are at least 365 days apart
     * @param visitDate first date to compare
     * @param now second date to compare
     * @param isInStream when true, the dates are always treated as stale
     * @return false if isInStream is not set and the two dates are less than 365 days apart
     */
    public static boolean isStale(Date visitDate, Date now, boolean isInStream) {
        if (isInStream) {
            return true;
        }
        long diff = Math.abs(visitDate.getTime() - now.getTime());
        // Integer division truncates to whole days, so 364.9 days counts as 364 and is not stale.
        // The absolute value makes past and future dates count the same.
        return diff / DateUtils.DAY_IN_MILLIS >= 365;
    }
}
