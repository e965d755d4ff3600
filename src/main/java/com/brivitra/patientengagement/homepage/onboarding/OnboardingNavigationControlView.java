/*
 * Builds three borderless buttons in one row, Back, video and Next, in code. The video button
 * takes the spare width between the other two. setup wires each button to OnboardingPageCallbacks
 * and tints them. The configure methods and showVideoButton then adjust the row for each page.
 * Buttons are hidden with INVISIBLE, which keeps their space, so the other buttons do not move
 * when one is hidden or shown.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

/**
 * The buttons at the foot of an onboarding page: Back, the how-to video (shown once the server
 * has one) and Next, which reads Done on the last page.
 */
public class OnboardingNavigationControlView extends LinearLayout {
    final Button backButton;
    final Button videoButton;
    final Button nextButton;

    public OnboardingNavigationControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = addButton(R.string.wp_home_onboarding_back, 0);
        videoButton = addButton(R.string.wp_home_onboarding_how_to_video, 1);
        nextButton = addButton(R.string.wp_home_onboarding_next, 0);
        videoButton.setVisibility(INVISIBLE);
    }

    private Button addButton(int textId, float weight) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(textId);
        // Weight 0 makes a button wrap its text. A non-zero weight sets width 0 so the button gets
        // a share of the leftover width; the video button, with weight 1, takes all of it.
        addView(button, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return button;
    }

    public void setup(UserContext userContext, OnboardingPageCallbacks callbacks) {
        // The lambdas capture callbacks, so calling setup again replaces all three click targets.
        backButton.setOnClickListener(v -> callbacks.previous());
        nextButton.setOnClickListener(v -> callbacks.nextOrFinish());
        videoButton.setOnClickListener(v -> callbacks.playVideo());
        // A null user context or a missing organization leaves theme null, and the buttons keep
        // their default text colour.
        IPETheme theme = userContext == null || userContext.getOrganization() == null ? null : userContext.getOrganization().getTheme();
        if (theme != null) {
            int tint = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            backButton.setTextColor(tint);
            videoButton.setTextColor(tint);
            nextButton.setTextColor(tint);
        }
    }

    /**
     * The first page has nowhere to go back to.
     */
    public void configureForFirstPage() {
        backButton.setVisibility(INVISIBLE);
    }

    public void configureForLastPage() {
        // Only the label changes; the click still goes to nextOrFinish.
        nextButton.setText(R.string.wp_home_onboarding_complete);
    }

    public void showVideoButton() {
        videoButton.setVisibility(VISIBLE);
    }
}
