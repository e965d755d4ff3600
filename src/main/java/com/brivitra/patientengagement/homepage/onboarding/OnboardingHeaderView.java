/*
 * Builds the header row in code: a logo image that takes all the leftover width, then a borderless
 * Skip button. Skip's clicks go to an OnboardingHeaderClickListener built with this view. setup
 * stores the dismiss listener, tints Skip with the organization's header text colour and starts
 * the logo load, whose result goes to OnboardingHeaderImageListener. dismiss does nothing until
 * setup has stored a listener, so setup must run before Skip can end the walkthrough.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivitra.patientengagement.core.images.IImageDataSource;
import com.brivitra.patientengagement.core.images.ImageLoader;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

/**
 * The strip above the onboarding pages: the organization's logo and Skip, which dismisses the
 * walkthrough.
 */
public class OnboardingHeaderView extends LinearLayout {
    final ImageView imageView;
    final Button skipButton;
    private OnboardingDismissListener dismissListener;

    public OnboardingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        // The logo is hidden from screen readers, and the Skip button is given its own spoken
        // description.
        imageView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // A width of 0 with weight 1 makes the image fill whatever space the button leaves in the
        // row.
        addView(imageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        skipButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        skipButton.setText(R.string.wp_home_onboarding_skip);
        skipButton.setContentDescription(getResources().getString(R.string.wp_homepage_accessibility_onboarding_skip));
        skipButton.setOnClickListener(new OnboardingHeaderClickListener(this));
        addView(skipButton);
    }

    public void setup(UserContext userContext, OnboardingDismissListener listener) {
        dismissListener = listener;
        IPEOrganization organization = userContext.getOrganization();
        // Without an organization or a theme, Skip keeps the default text colour of the borderless
        // button style.
        if (organization != null && organization.getTheme() != null) {
            skipButton.setTextColor(organization.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
        // the organization's logo, when it has one
        IImageDataSource logo = organization instanceof IImageDataSource ? (IImageDataSource) organization : context -> null;
        ImageLoader.loadImage(getContext(), logo, new OnboardingHeaderImageListener(this));
    }

    /**
     * Moves the screen reader to the top of the new page.
     */
    public void onPageChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public void dismiss() {
        // The listener is null until setup runs, so an earlier call does nothing.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
