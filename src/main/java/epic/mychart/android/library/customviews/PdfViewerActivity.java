/*
 * Builds an intent that carries a PDF's path, title and viewing options. onCreate hosts a PDF
 * fragment in a bare container and, on the first creation only, reports the view to the server.
 * The local flag decides whether the path is read as a file path or as a URL.
 */
package epic.mychart.android.library.customviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitra.patientengagement.core.pdfviewer.PdfFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.utilities.AppUtils;

import java.io.File;

/**
 * Shows a PDF document, a local file or one on the server.
 */
public class PdfViewerActivity extends AppCompatActivity {
    private static final String EXTRA_PATH = "PdfViewerActivity.path";
    private static final String EXTRA_NAME = "PdfViewerActivity.name";
    private static final String EXTRA_LOCAL = "PdfViewerActivity.local";
    private static final String EXTRA_TRACK = "PdfViewerActivity.track";
    private static final String EXTRA_DOCUMENT_ID = "PdfViewerActivity.documentId";

    /**
     * @param isLocalFile true for a file path, false for a URL
     * @param trackView   true to tell the server that the patient viewed the document documentId
     */
    public static Intent makeIntent(Context context, String path, String name, boolean isLocalFile, boolean trackView, String documentId) {
        return new Intent(context, PdfViewerActivity.class).putExtra(EXTRA_PATH, path).putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_LOCAL, isLocalFile).putExtra(EXTRA_TRACK, trackView).putExtra(EXTRA_DOCUMENT_ID, documentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The generated id lets the fragment transaction below target this container, which comes
        // from no layout resource.
        container.setId(View.generateViewId());
        setContentView(container);
        Intent intent = getIntent();
        String path = intent.getStringExtra(EXTRA_PATH);
        // With no path there is nothing to show, so the activity closes; the return keeps the rest
        // of onCreate from running after finish.
        if (path == null) {
            finish();
            return;
        }
        // The local flag defaults to true when absent, so an intent built without it treats the
        // path as a file.
        Uri uri = intent.getBooleanExtra(EXTRA_LOCAL, true) ? Uri.fromFile(new File(path)) : Uri.parse(path);
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), PdfFragment.newInstance(uri, intent.getStringExtra(EXTRA_NAME), false)).commitNow();
        String documentId = intent.getStringExtra(EXTRA_DOCUMENT_ID);
        // A non-null saved state means the activity is being recreated, so the view is reported
        // once per launch and not again after rotation; a blank id is never reported.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_TRACK, false) && !StringUtils.isBlank(documentId)) {
            AppUtils.trackView(documentId);
        }
    }
}
