/*
 * Builds an intent with a photo's path, name and viewing options. onCreate shows the photo in a
 * full-screen ImageView: a local file is decoded at once, and a URL goes to the image loader,
 * whose result arrives through the two listener callbacks below. On the first creation only, the
 * view is reported to the server when tracking is on.
 */
package epic.mychart.android.library.customviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitra.patientengagement.core.images.IImageDataSource;
import com.brivitra.patientengagement.core.images.IImageLoaderListener;
import com.brivitra.patientengagement.core.images.ImageLoader;
import com.brivitra.patientengagement.core.utilities.BitmapUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.utilities.AppUtils;

/**
 * Shows a photo, a local file or one on the server, fitted to the screen.
 */
public class PhotoViewerActivity extends AppCompatActivity implements IImageLoaderListener {
    private static final String EXTRA_PATH = "PhotoViewerActivity.path";
    private static final String EXTRA_NAME = "PhotoViewerActivity.name";
    private static final String EXTRA_LOCAL = "PhotoViewerActivity.local";
    private static final String EXTRA_TRACK = "PhotoViewerActivity.track";
    private static final String EXTRA_DOCUMENT_ID = "PhotoViewerActivity.documentId";

    /**
     * Set in onCreate before any load starts, so the loader callbacks always have a view to write
     * to.
     */
    private ImageView image;

    /**
     * @param isLocalFile true for a file path, false for a URL
     * @param trackView   true to tell the server that the patient viewed the document documentId
     */
    public static Intent makeIntent(Context context, String path, boolean isLocalFile, boolean trackView, String documentId, String name) {
        return new Intent(context, PhotoViewerActivity.class).putExtra(EXTRA_PATH, path).putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_LOCAL, isLocalFile).putExtra(EXTRA_TRACK, trackView).putExtra(EXTRA_DOCUMENT_ID, documentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        Intent intent = getIntent();
        final String path = intent.getStringExtra(EXTRA_PATH);
        setTitle(intent.getStringExtra(EXTRA_NAME));
        // The name doubles as the accessibility description; a null name leaves the view with
        // none.
        image.setContentDescription(intent.getStringExtra(EXTRA_NAME));
        if (intent.getBooleanExtra(EXTRA_LOCAL, true)) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The larger screen side is passed as the size bound, for example 2400 on a 1080 ×
            // 2400 display, so the same bound serves either orientation.
            image.setImageBitmap(BitmapUtil.decodeScaledBitmap(path, Math.max(metrics.widthPixels, metrics.heightPixels)));
        } else {
            // The data source is a lambda that returns the same URL for any context, and the
            // activity itself receives the result.
            ImageLoader.loadImage(this, (IImageDataSource) context -> path, this);
        }
        String documentId = intent.getStringExtra(EXTRA_DOCUMENT_ID);
        // Skipped when the activity is recreated, so rotating does not report the view again; a
        // blank id is never reported.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_TRACK, false) && !StringUtils.isBlank(documentId)) {
            AppUtils.trackView(documentId);
        }
    }

    @Override
    public void onImageLoaded(BitmapDrawable drawable, IImageDataSource dataSource) {
        image.setImageDrawable(drawable);
    }

    @Override
    public void onImageLoadFailed(IImageDataSource dataSource) {
        // A failed load clears the image, which leaves the view empty.
        image.setImageDrawable(null);
    }
}
