/*
 * Tints each bitmap the image loader hands over with one stored color, in place.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.UiUtil;

/**
 * Image processor that tints loaded images with a single color.
 */
class TintImageProcessor implements ImageLoaderImageView.IImageProcessor {
    final FeedActionButtonsControl control;
    final int tintColor;

    TintImageProcessor(FeedActionButtonsControl feedActionButtonsControl, int tintColor) {
        control = feedActionButtonsControl;
        this.tintColor = tintColor;
    }

    @Override
    public Drawable processImage(BitmapDrawable drawable) {
        // The same drawable is tinted and returned, so the loader displays the tinted bitmap
        // itself.
        UiUtil.tintDrawable(drawable, tintColor);
        return drawable;
    }
}
