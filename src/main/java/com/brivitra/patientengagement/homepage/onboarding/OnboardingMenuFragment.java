/*
 * Onboarding page for the menu that stacks three extra centred images in the upper area on top of
 * the base image. inflateContent creates these views and adds them before setup runs. applyImage
 * sets the base image through the superclass and then fills all three, so it depends on
 * inflateContent having run first.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

public class OnboardingMenuFragment extends OnboardingPageFragment {

    private ImageView barsView;
    private ImageView circlesView;
    private ImageView iconsView;

    public static OnboardingMenuFragment newInstance(UserContext userContext, boolean isFirst, boolean isLast) {
        OnboardingMenuFragment fragment = new OnboardingMenuFragment();
        fragment.setArguments(createArguments(userContext, isFirst, isLast));
        return fragment;
    }

    @Override
    protected Drawable getImage() {
        return getResources().getDrawable(R.drawable.onboarding_ms_main_circle);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.wp_home_onboarding_menu_title);
    }

    @Override
    protected String getDescription() {
        return getResources().getString(R.string.wp_home_onboarding_menu_description);
    }

    @Override
    protected void applyImage() {
        super.applyImage();
        barsView.setImageDrawable(getResources().getDrawable(R.drawable.onboarding_ms_menu_bars));
        circlesView.setImageDrawable(getResources().getDrawable(R.drawable.onboarding_ms_circles));
        iconsView.setImageDrawable(getResources().getDrawable(R.drawable.onboarding_ms_icons));
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {
        barsView = new ImageView(getContext());
        circlesView = new ImageView(getContext());
        iconsView = new ImageView(getContext());

        // One params object is shared by all three views; each is centred in upperView at
        // wrap-content size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Each view is capped at the same square size from the wp_onboarding_image_size dimension;
        // adjustViewBounds with FIT_CENTER scales the drawable down within that cap while keeping
        // its aspect ratio.
        barsView.setMaxHeight((int) getResources().getDimension(R.dimen.wp_onboarding_image_size));
        barsView.setMaxWidth((int) getResources().getDimension(R.dimen.wp_onboarding_image_size));
        barsView.setAdjustViewBounds(true);
        barsView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        circlesView.setMaxHeight((int) getResources().getDimension(R.dimen.wp_onboarding_image_size));
        circlesView.setMaxWidth((int) getResources().getDimension(R.dimen.wp_onboarding_image_size));
        circlesView.setAdjustViewBounds(true);
        circlesView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        iconsView.setMaxHeight((int) getResources().getDimension(R.dimen.wp_onboarding_image_size));
        iconsView.setMaxWidth((int) getResources().getDimension(R.dimen.wp_onboarding_image_size));
        iconsView.setAdjustViewBounds(true);
        iconsView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Added in this order, so within the FrameLayout the icons draw above the circles and the
        // circles draw above the bars.
        upperView.addView(barsView, params);
        upperView.addView(circlesView, params);
        upperView.addView(iconsView, params);
    }


}
