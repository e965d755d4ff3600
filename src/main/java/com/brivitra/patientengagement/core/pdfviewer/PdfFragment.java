/*
 * Shows a PDF from a web address or a local file as a vertical column of page images. onCreateView
 * builds the scrolling column and runs the work on a single shared background thread. fetch gets a
 * local file, or downloads the document into the cache file, optionally with the web session's
 * cookies and header fields. render then draws every page at screen width. The result is posted
 * back to the main thread, where show adds the images, or an error message when any step threw.
 */
package com.brivitra.patientengagement.core.pdfviewer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.mychartweb.HttpHeaderFieldsManager;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a PDF document from a web address or a local file, one page image under the other.
 */
public class PdfFragment extends Fragment {
    private static final String KEY_URI = "PdfFragment.KEY_URI";
    private static final String KEY_TITLE = "PdfFragment.KEY_TITLE";
    private static final String KEY_USE_WEB_SESSION = "PdfFragment.KEY_USE_WEB_SESSION";
    /**
     * One thread for every instance, so two fragments never write the shared cache file at the
     * same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The column that show fills; it is set in onCreateView before the background work is queued.
     */
    private LinearLayout pages;

    /**
     * @param title         the title shown, or null for the document's file name
     * @param useWebSession true to fetch the document with the web session's cookies and header fields
     */
    public static Fragment newInstance(Uri uri, @Nullable String title, boolean useWebSession) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_URI, uri);
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_USE_WEB_SESSION, useWebSession);
        PdfFragment fragment = new PdfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Uri uri = requireArguments().getParcelable(KEY_URI);
        String title = requireArguments().getString(KEY_TITLE);
        // The title falls back to the last path segment, then to an empty string when there is no
        // address.
        requireActivity().setTitle(title != null ? title : uri == null ? "" : uri.getLastPathSegment());

        ScrollView scrollView = new ScrollView(inflater.getContext());
        pages = new LinearLayout(inflater.getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.setBackgroundColor(Color.LTGRAY);
        scrollView.addView(pages);

        final boolean useWebSession = requireArguments().getBoolean(KEY_USE_WEB_SESSION);
        // Every web document reuses this one file name, so each download overwrites the previous
        // one.
        final File file = new File(inflater.getContext().getCacheDir(), "document.pdf");
        // Pages are drawn at the display's full pixel width.
        final int width = inflater.getContext().getResources().getDisplayMetrics().widthPixels;
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            List<Bitmap> bitmaps = null;
            try {
                bitmaps = render(fetch(uri, useWebSession, file), width);
            } catch (Exception e) {
                // Any failure in fetching or rendering ends as null, which show turns into the
                // error message.
                bitmaps = null;
            }
            final List<Bitmap> result = bitmaps;
            // Views may only be changed on the main thread, so the result is posted there.
            main.post(() -> show(result));
        });
        return scrollView;
    }

    private void show(List<Bitmap> bitmaps) {
        // The fragment may have been detached before the background work finished; the result is
        // then dropped.
        if (pages == null || getContext() == null) {
            return;
        }
        if (bitmaps == null) {
            TextView message = new TextView(getContext());
            message.setText(R.string.wp_core_pdfviewer_loaderror);
            pages.addView(message);
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            page.setImageBitmap(bitmap);
            pages.addView(page);
        }
    }

    /** A local file as it is; a web document copied into the cache file. */
    private File fetch(Uri uri, boolean useWebSession, File target) throws Exception {
        // A local file is read in place and never copied.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            // The WebView's cookies and the shared header fields are sent only when the caller
            // asked for the web session.
            if (useWebSession) {
                String cookies = CookieManager.getInstance().getCookie(uri.toString());
                if (cookies != null) {
                    connection.setRequestProperty("Cookie", cookies);
                }
                for (Map.Entry<String, String> field : HttpHeaderFieldsManager.getInstance().getHeaders().entrySet()) {
                    connection.setRequestProperty(field.getKey(), field.getValue());
                }
            }
            // The response is streamed into the cache file, and both streams are closed even when
            // the copy fails.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                FileUtil.copy(in, out);
            }
            return target;
        } finally {
            // The connection is closed on success and on failure.
            connection.disconnect();
        }
    }

    private static List<Bitmap> render(File file, int width) throws Exception {
        List<Bitmap> bitmaps = new ArrayList<>();
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio, using integer division. For
                    // example, width 1080 and a 612×792 page give 1080*792/612 = 1397.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // Filled white first so that areas the page leaves transparent do not show the
                    // gray background.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmaps.add(bitmap);
                }
            }
        }
        return bitmaps;
    }
}
