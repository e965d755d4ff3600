/*
 * Lays out a page's title above its description, both centred horizontally and full width, with
 * text styles set in code. setContent fills both, and applyTheme colours only the title.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.homepage.R;

/**
 * An onboarding page's title and description, centred under its image.
 */
public class OnboardingTextContentView extends LinearLayout {
    private final TextView title;
    private final TextView description;

    public OnboardingTextContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextAppearance(R.style.WP_Text_Title1);
        description = new TextView(context);
        description.setTextAppearance(R.style.WP_Text_Body);
        // Both views get the same setup. Adding them in this order puts the title on top in the
        // vertical layout.
        for (TextView text : new TextView[]{title, description}) {
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setContent(String titleText, String descriptionText) {
        title.setText(titleText);
        description.setText(descriptionText);
    }

    public void applyTheme(IPETheme theme) {
        // The title takes the theme's header background colour, and the description keeps the
        // colour from its style. theme must be non-null here.
        title.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR));
    }
}
