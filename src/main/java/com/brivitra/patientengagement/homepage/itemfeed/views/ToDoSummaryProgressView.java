/*
 * Shows to-do completion as a heading, a large percentage and a progress bar. setProgress is the
 * entry point. On its first call it looks up the views and, when the organization has a theme,
 * replaces the default blues with the branded tint. It then turns the counts into a rounded
 * percentage, writes the text and passes the percentage to the bar.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.ui.ProgressBar;
import com.brivitra.patientengagement.homepage.R;

public class ToDoSummaryProgressView extends LinearLayout {

    enum ProgressTextStyle {
        LARGE, NORMAL
    }

    public TextView heading;

    private TextView percentage;

    /**
     * Default colors are used only when no theme is found. toColor maps each 0 to 1 channel to 0
     * to 255 with rounding; for example 0.27 becomes 69.
     */
    private int emptyBarColor = toColor(0.27f, 0.67f, 0.95f);

    private int completionBarColor = toColor(0.05f, 0.41f, 0.67f);

    /**
     * Starts equal to the completion bar color, and changes only through a theme or setTextColor.
     */
    private int textColor = completionBarColor;

    private ProgressBar progressBar;

    public ToDoSummaryProgressView(Context context) {
        super(context);
    }

    public ToDoSummaryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToDoSummaryProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        heading = findViewById(R.id.wp_top_heading);
        percentage = findViewById(R.id.wp_middle_percentage);
        progressBar = findViewById(R.id.wp_todo_progress_progress_bar);
        OrganizationContext currentOrg = ContextProvider.getInstance().getOrganizationContext();
        // Each link in the chain is null-checked; if any is missing, the default colors stay.
        if (currentOrg != null && currentOrg.getOrganization() != null
                && currentOrg.getOrganization().getTheme() != null) {

            int tint =  currentOrg.getOrganization().getTheme().getBrandedColor(
                getContext(),
                IPETheme.BrandedColor.TINT_COLOR);

            textColor = tint;
            completionBarColor = tint;
            // An alpha of 76 out of 255 gives about 30% opacity, a faded copy of the tint for the
            // unfilled part of the bar.
            emptyBarColor = ColorUtils.setAlphaComponent(tint, 76);
        }
    }

    void setHeadingText(String text, ProgressTextStyle styleEnum) {
        heading.setText(text);
        applyStyle(heading, styleEnum);
    }

    void setPercentageText(String text, ProgressTextStyle styleEnum) {
        percentage.setText(text);
        applyStyle(percentage, styleEnum);
    }

    void setBar(int completedPercent) {
        // Converts the whole percent to a 0 to 1 fraction; for example 75 becomes 0.75.
        progressBar.setCompletionPercentage((float) completedPercent / 100);
        progressBar.setEmptyBarColor(emptyBarColor);
        progressBar.setBackgroundBarColor(emptyBarColor);
        progressBar.setCompletionBarColor(completionBarColor);
    }

    /**
     * The views must already be looked up, meaning setProgress has run; the stored color also
     * governs later applyStyle calls.
     */
    public void setTextColor(int color) {
        textColor = color;
        heading.setTextColor(color);
        percentage.setTextColor(color);
    }

    private void applyStyle(TextView textView, ProgressTextStyle styleEnum) {
        switch (styleEnum) {
            case LARGE:
                textView.setTextAppearance(getContext(), R.style.WP_Text_Title1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
                break;
            case NORMAL:
                textView.setTextAppearance(getContext(), R.style.WP_Text_Body);
                break;
        }
        // The color is applied after setTextAppearance, since a text appearance may reset the
        // color.
        textView.setTextColor(textColor);
    }

    public void setProgress(int manuallyCompletedCount, int totalCount) {
        if (heading == null) {
            initViews();
        }

        // With 2 of 3 done, the result is 66.67, which rounds to 67. With 0 of 0 the result is 0.
        // Done items with a zero total give NaN, which Math.round turns into 0.
        int percentComplete = Math.round(percentOf(manuallyCompletedCount, totalCount));
        setHeadingText(getResources().getString(R.string.wp_homepage_todo_summary_completed),
                ProgressTextStyle.NORMAL);
        setPercentageText(percentComplete + "%", ProgressTextStyle.LARGE);
        setBar(percentComplete);
    }

    /**
     * The both-zero case is checked first so an empty list reads 0% rather than NaN.
     */
    private float percentOf(float portion, float entire) {
        if (portion == 0f && entire == 0f)
            return 0;
        if (entire == 0f) {
            return Float.NaN;
        }
        return portion / entire * 100f;
    }

    private static int toColor(float r, float g, float b) {
        // Forces full alpha, scales each channel by 255, adds 0.5 to round, then masks to 8 bits
        // before shifting.
        return 0xFF << 24 |
                (0xff & ((int)(r * 0xFF + 0.5f))) << 16 |
                (0xff & ((int)(g * 0xFF + 0.5f))) << 8  |
                (0xff & ((int)(b * 0xFF + 0.5f)));
    }
}
