package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows GIFs from raw resources, decoded up front by {@link #setGifResources}. Below API 28 only
 * the first frame is shown.
 */
public class GifView extends AppCompatImageView {
    /**
     * Keyed by raw resource id. It holds only the resources that decoded.
     */
    private final SparseArray<Drawable> gifs = new SparseArray<>();

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes the GIFs that {@link #playGif} may be asked to show.
     */
    public void setGifResources(int[] rawResources) {
        // Each call replaces the whole set, so resources from earlier calls can no longer be
        // played.
        gifs.clear();
        for (int rawResource : rawResources) {
            Drawable drawable = decode(rawResource);
            if (drawable != null) {
                gifs.put(rawResource, drawable);
            }
        }
    }

    /**
     * Shows the GIF and plays it once plus repeatCount more times; a resource not given to
     * {@link #setGifResources} is ignored.
     */
    public void playGif(int rawResource, int repeatCount) {
        Drawable drawable = gifs.get(rawResource);
        if (drawable == null) {
            return;
        }
        setImageDrawable(drawable);
        // Only an AnimatedImageDrawable from ImageDecoder can be restarted and given a repeat
        // count. Below API 28 the still image just stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && drawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animated = (AnimatedImageDrawable) drawable;
            // Stopping first means start() takes effect even while the previous play is still
            // running.
            animated.stop();
            animated.setRepeatCount(repeatCount);
            animated.start();
        }
    }

    private Drawable decode(int rawResource) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), rawResource));
            }
            try (InputStream in = getResources().openRawResource(rawResource)) {
                return Drawable.createFromStream(in, null);
            }
        } catch (IOException e) {
            // A resource that fails to decode is left out, and playGif then ignores it.
            return null;
        }
    }
}
