package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.brivitra.patientengagement.core.images.IImageDataSource;
import com.brivitra.patientengagement.core.images.IImageLoaderListener;
import com.brivitra.patientengagement.core.images.ImageLoader;

/**
 * An image view that shows the image of a data source, loaded by the ImageLoader and passed
 * through an optional processor first. It is hidden when the image cannot be loaded.
 */
public class ImageLoaderImageView extends AppCompatImageView implements IImageLoaderListener {

    /**
     * Changes a loaded image before it is shown.
     */
    public interface IImageProcessor {
        Drawable processImage(BitmapDrawable drawable);
    }

    private IImageProcessor processor;
    private IImageDataSource source;

    public ImageLoaderImageView(Context context) {
        super(context);
    }

    public ImageLoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(IImageDataSource dataSource, IImageProcessor imageProcessor) {
        // Remembered so that callbacks for an earlier source, arriving late, are ignored.
        source = dataSource;
        processor = imageProcessor;
        ImageLoader.loadImage(getContext(), dataSource, this);
    }

    @Override
    public void onImageLoaded(BitmapDrawable drawable, IImageDataSource dataSource) {
        // Reference comparison: only the most recent loadImage call may change the view.
        if (dataSource == source) {
            setImageDrawable(processor == null ? drawable : processor.processImage(drawable));
            // Undoes a GONE left by an earlier failed load.
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onImageLoadFailed(IImageDataSource dataSource) {
        if (dataSource == source) {
            setVisibility(GONE);
        }
    }
}
