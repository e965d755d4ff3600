/*
 * Image loader callback for the onboarding header: a loaded bitmap goes into the header's image
 * view.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brivitra.patientengagement.core.images.IImageDataSource;
import com.brivitra.patientengagement.core.images.IImageLoaderListener;

class OnboardingHeaderImageListener implements IImageLoaderListener {

    final OnboardingHeaderView headerView;

    OnboardingHeaderImageListener(OnboardingHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onImageLoaded(BitmapDrawable loadedItem, IImageDataSource dataSource) {
        headerView.imageView.setImageDrawable(loadedItem);
    }

    @Override
    public void onImageLoadFailed(IImageDataSource dataSource) {
        // INVISIBLE rather than GONE keeps the image's space in the layout after a failed load.
        headerView.imageView.setVisibility(View.INVISIBLE);
    }

}
