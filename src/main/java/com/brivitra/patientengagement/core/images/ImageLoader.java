/*
 * Loads an image for a data source and reports it to a listener. A URL already in the in-memory
 * cache is answered at once on the caller's thread. A missing or empty URL fails at once. Any
 * other URL is downloaded on one of two pool threads, then decoded, cached and reported through
 * the main looper. The cache and the pool are static, so every caller shares them.
 */
package com.brivitra.patientengagement.core.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images by URL on a background thread, keeping recent ones in memory.
 */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * No size function is given, so LruCache counts entries: at most 32 bitmaps are kept, and the
     * least recently used is dropped first.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);

    public static void loadImage(Context context, final IImageDataSource dataSource, final IImageLoaderListener listener) {
        final Context appContext = context.getApplicationContext();
        final String url = dataSource.getImageUrl(context);
        final Handler main = new Handler(Looper.getMainLooper());
        // A null URL skips the lookup; an empty one simply misses and then fails below.
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            listener.onImageLoaded(new BitmapDrawable(appContext.getResources(), cached), dataSource);
            return;
        }
        if (url == null || url.isEmpty()) {
            listener.onImageLoadFailed(dataSource);
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // A URL or I/O error leaves a null bitmap, as does a stream BitmapFactory cannot
                // decode; both end as a failure report.
                bitmap = null;
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (result == null) {
                    listener.onImageLoadFailed(dataSource);
                } else {
                    // Only decoded bitmaps are cached, on the main thread, so a URL that failed is
                    // tried again on the next call.
                    CACHE.put(url, result);
                    listener.onImageLoaded(new BitmapDrawable(appContext.getResources(), result), dataSource);
                }
            });
        });
    }
}
