/*
 * Connects a WebView to its MyChartWebViewFragment. Page titles are passed on to the fragment. For
 * a file input, the client keeps the page's callback and lets the user pick a source in a dialog
 * targeted at the fragment. It then builds the intent for that source when asked, and finally
 * hands the chosen URIs, or null, back to the page. Only one callback is pending at a time, and
 * each is answered at most once, by a result or a cancel.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileChooserTypeSelectionDialogFragment;

import java.util.EnumSet;
import java.util.Set;

/**
 * Passes the page's title to its fragment, and answers the page's file inputs: the user picks
 * where the file comes from, the fragment starts that chooser, and its result reaches the page.
 */
public class MyChartWebChromeClient extends WebChromeClient {
    private final MyChartWebViewFragment fragment;
    private ValueCallback<Uri[]> filePathCallback;
    private FileChooserParams fileChooserParams;
    private Uri photoUri;

    public MyChartWebChromeClient(MyChartWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        fragment.onTitleReceived(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Without a fragment manager no dialog can be shown, so false tells the WebView the input
        // was not handled.
        if (fragment.getFragmentManager() == null) {
            return false;
        }
        // A callback still pending from an earlier input is answered with no file before it is
        // replaced.
        cancelFileChooser();
        filePathCallback = callback;
        fileChooserParams = params;
        FileChooserTypeSelectionDialogFragment.newInstanceWithTarget(getAllowedTypes(params), fragment)
                .show(fragment.getFragmentManager(), FileChooserTypeSelectionDialogFragment.class.getName());
        // Returning true tells the WebView the callback will be answered later.
        return true;
    }

    /**
     * A photo or a camera shot only when the input takes images; a document always.
     */
    private static Set<FileChooserType> getAllowedTypes(FileChooserParams params) {
        // Example: accept types ["application/pdf"] leave images false, so only DOCUMENT is
        // offered. ["image/png"], [".jpg"] or an empty entry turn it true. No accept types at all
        // keep it true.
        boolean images = true;
        String[] acceptTypes = params == null ? null : params.getAcceptTypes();
        if (acceptTypes != null && acceptTypes.length > 0) {
            images = false;
            for (String type : acceptTypes) {
                String t = type == null ? "" : type.trim().toLowerCase(java.util.Locale.US);
                images |= t.isEmpty() || t.startsWith("image/") || t.matches("\\.(jpe?g|png|gif|heic|bmp)");
            }
        }
        return images ? EnumSet.allOf(FileChooserType.class) : EnumSet.of(FileChooserType.DOCUMENT);
    }

    public Intent createFileChooserIntent(FileChooserType type) {
        Activity activity = fragment.getActivity();
        // Null means there is nothing to start: either there is no activity, or no page is waiting
        // for a file.
        if (activity == null || filePathCallback == null) {
            return null;
        }
        switch (type) {
            case TAKE_PHOTO:
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The camera writes into a new MediaStore row made here. Its URI is kept for
                // onFileChooserResult, which answers with it rather than reading the returned
                // intent.
                photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return photoUri == null ? null
                        : new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            case PHOTO_LIBRARY:
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            default:
                // DOCUMENT uses the page's own chooser intent when the params are known.
                return fileChooserParams != null ? fileChooserParams.createIntent()
                        : new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
    }

    public void onFileChooserResult(FileChooserType type, Intent data) {
        if (filePathCallback == null) {
            return;
        }
        // A camera shot answers with the remembered URI; any other source's result is parsed from
        // the returned intent.
        Uri[] result = type == FileChooserType.TAKE_PHOTO && photoUri != null ? new Uri[]{photoUri}
                : FileChooserParams.parseResult(Activity.RESULT_OK, data);
        filePathCallback.onReceiveValue(result);
        // Clearing the callback makes later results and cancels do nothing until the next file
        // input.
        filePathCallback = null;
    }

    /**
     * Answers the page's file input with no file.
     */
    public void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
