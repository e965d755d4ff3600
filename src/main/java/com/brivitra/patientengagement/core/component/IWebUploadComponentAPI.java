/*
 * Declares a component API with one method that takes a web view's file chooser request for an
 * activity.
 */
package com.brivitra.patientengagement.core.component;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public interface IWebUploadComponentAPI extends IComponentAPI {
    /**
     * The types array may be null, so implementations must handle a missing type filter.
     */
    boolean handleFileChooser(@NonNull final FragmentActivity fragmentActivity, @NonNull final ValueCallback<Uri[]> fileUploadCallback, @Nullable final String[] types);
}
