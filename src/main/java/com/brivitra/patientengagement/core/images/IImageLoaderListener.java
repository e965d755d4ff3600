package com.brivitra.patientengagement.core.images;

import android.graphics.drawable.BitmapDrawable;

/**
 * Told on the main thread when an image has loaded or failed.
 */
public interface IImageLoaderListener {
    /**
     * The drawable is never null. Each load ends in exactly one of these two calls.
     */
    void onImageLoaded(BitmapDrawable drawable, IImageDataSource dataSource);

    void onImageLoadFailed(IImageDataSource dataSource);
}
