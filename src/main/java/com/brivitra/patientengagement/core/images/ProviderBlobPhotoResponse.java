package com.brivitra.patientengagement.core.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * A provider's photo, as the server sends it: base64 image data.
 */
public class ProviderBlobPhotoResponse {
    @SerializedName("Photo")
    private String photo;

    /**
     * The decoded photo, or null when the server sent none.
     */
    public Bitmap getPhoto() {
        // A null or empty field means no photo.
        if (photo == null || photo.isEmpty()) {
            return null;
        }
        // Decoding runs on every call. Invalid base64 throws. Bytes that are not an image give
        // null.
        byte[] data = Base64.decode(photo, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
