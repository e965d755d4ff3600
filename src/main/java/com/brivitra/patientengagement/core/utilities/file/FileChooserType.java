package com.brivitra.patientengagement.core.utilities.file;

import androidx.annotation.StringRes;

import com.brivitra.patientengagement.core.R;

/**
 * Where a file for a page's file input comes from; the value is also the request code of the
 * chooser started for it.
 */
public enum FileChooserType {
    /**
     * Values are sent as permission request codes and mapped back by fromValue, so they must stay
     * distinct.
     */
    TAKE_PHOTO(1, R.string.wp_core_filechooser_takephoto),
    PHOTO_LIBRARY(2, R.string.wp_core_filechooser_photolibrary),
    DOCUMENT(3, R.string.wp_core_filechooser_document);

    private final int value;
    private final int buttonText;

    FileChooserType(int value, int buttonText) {
        this.value = value;
        this.buttonText = buttonText;
    }

    /**
     * The type with the value, or null when there is none.
     */
    public static FileChooserType fromValue(int value) {
        // An unknown code gives null, so permission results for other requests are ignored.
        for (FileChooserType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    @StringRes
    public int getButtonText() {
        return buttonText;
    }
}
