package com.brivitra.patientengagement.core.images;

import android.content.Context;

/**
 * Something with an image the ImageLoader can fetch.
 */
public interface IImageDataSource {
    /**
     * The image's URL, or null when there is none.
     */
    String getImageUrl(Context context);
}
