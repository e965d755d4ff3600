/*
 * Builds a feed item theme from an activity string. Only the inpatient kind gets an icon and four
 * colour resources; any other or unknown string gets 0 for all of them. The get methods return raw
 * resource ids, while the resolve methods turn them into a colour int or a drawable for a given
 * Context.
 */
package com.brivitra.patientengagement.mychartnow.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;

import epic.mychart.android.library.R;

/**
 * How a feed item of a MyChart Now activity is drawn. The colours are colour resources; an unknown
 * activity has none (0).
 */
public class FeedThemeItem implements IMyChartNowComponentAPI.IMyChartNowItemFeedTheme {
    private final int iconResId;
    private final int primaryColor;
    private final int secondaryColor;
    private final int accentColor;
    private final int textColor;

    public FeedThemeItem(String activity) {
        // getValueFromString ignores case and returns null for unknown or null strings. Null never
        // equals Inpatient, so those fall to the zero branch.
        boolean inpatient = ActivityKind.getValueFromString(activity) == ActivityKind.Inpatient;
        iconResId = inpatient ? ActivityKind.Inpatient.getIcon() : 0;
        primaryColor = inpatient ? R.color.wp_now_inpatient_primary : 0;
        secondaryColor = inpatient ? R.color.wp_now_inpatient_secondary : 0;
        accentColor = inpatient ? R.color.wp_now_inpatient_accent : 0;
        textColor = inpatient ? R.color.wp_now_inpatient_text : 0;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int getPrimaryColor() {
        return primaryColor;
    }

    @Override
    public int getSecondaryColor() {
        return secondaryColor;
    }

    @Override
    public int getAccentColor() {
        return accentColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int resolvePrimaryColor(Context context) {
        return resolve(context, primaryColor);
    }

    @Override
    public int resolveTextColor(Context context) {
        return resolve(context, textColor);
    }

    @Override
    public Drawable resolveIcon(Context context) {
        // A null context or a 0 icon id gives null instead of a drawable lookup.
        return context == null || iconResId == 0 ? null : ContextCompat.getDrawable(context, iconResId);
    }

    private static int resolve(Context context, int colorResId) {
        // A null context or a 0 resource id gives 0, which as a colour int is fully transparent.
        return context == null || colorResId == 0 ? 0 : ContextCompat.getColor(context, colorResId);
    }
}
