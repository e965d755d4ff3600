/*
 * Opens one document named by query parameters in the launch intent, showing a loading view while
 * it is fetched. onCreate reads the id, extension and organization, then starts DocumentLoader
 * with an AttachmentLauncherCallback. That callback writes the loaded attachment and the opener's
 * outcome back into this activity's package-visible fields. The loading view's visibility also
 * acts as a "still waiting" flag: the callback acts only while the view is visible, and finish
 * hides it. When the user picks a save location, handleActivityResult writes the stored attachment
 * there and closes the screen if finishAfterDownload was set.
 */
package epic.mychart.android.library.attachments;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.documentcenter.DocumentLoader;
import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.utilities.CertificateUtils;
import epic.mychart.android.library.utilities.LifecycleUtils;
import epic.mychart.android.library.webapp.Parameter;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class AttachmentLauncherActivity extends TitledMyChartActivity {
    /**
     * Set by the opener callback; handleActivityResult reads it to decide whether a successful
     * write also closes the screen.
     */
    boolean finishAfterDownload;
    /**
     * Holds this activity once onCreate has an intent; the callback uses it to open the attachment
     * and to show dialogs.
     */
    Context hostContext;
    View loadingContainer;
    /**
     * Set when the document loads; while it or its URL is null, handleActivityResult writes
     * nothing.
     */
    Attachment attachment;

    private String documentId = "";
    /**
     * Value of the dcsExt parameter; the callback uses it only when the loaded attachment has no
     * content type.
     */
    String extension = "";
    private String organization = "";

    @Override
    public void finish() {
        // Hiding the loading view here makes a later load result skip its work, because the
        // callback first checks that the view is still visible.
        super.finish();
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wp_loading_dialog);
        loadingContainer = findViewById(R.id.Loading_Container);
        TextView messageView = findViewById(R.id.wp_loading_message);
        messageView.setText(R.string.wp_document_loading_title);

        if (getIntent() != null) {
            hostContext = this;

            // Process query parameters.
            ArrayList<Parameter> parameters = getIntent().getParcelableArrayListExtra("queryparameters");
            // Without query parameters there is nothing to load, so the screen closes at once.
            if (parameters == null) {
                finish();
                return;
            }

            // Iterate through parameters and find the dcsId parameter
            for (Parameter param : parameters) {
                // Names match case-insensitively, and if a name repeats, the last value wins.
                if ("dcsId".equalsIgnoreCase(param.getName())) {
                    documentId = param.getValue();
                    // Spaces become plus signs, so an id received as "ab cd" is loaded as "ab+cd".
                    documentId = documentId.replaceAll(" ", "+");
                } else if ("dcsExt".equalsIgnoreCase(param.getName())) {
                    extension = param.getValue();
                } else if ("org".equalsIgnoreCase(param.getName())) {
                    organization = param.getValue();
                }
            }

            // A blank or missing dcsId also closes the screen, before any request is made.
            if (StringUtils.isBlank(documentId)) {
                finish();
                return;
            }

            // The view must be visible before loading starts, because the callback ignores results
            // that arrive while it is hidden.
            loadingContainer.setVisibility(View.VISIBLE);
            new DocumentLoader().loadDocument(documentId, organization, new AttachmentLauncherCallback(this));
        }
    }

    /**
     * Nothing is retained across recreation; all state comes from the intent read in onCreate.
     */
    @Override
    protected Object getRetainedData() {
        return null;
    }

    @Override
    protected void saveState(Bundle savedInstanceState) { }

    @Override
    protected void loadData() { }

    @Override
    protected void updateUi() { }

    @Override
    protected boolean isDataLoaded() { return false; }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected void restoreState(Bundle extras) { }

    @Override
    protected void refreshData() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.wp_general_fragment_container;
    }

    @Override
    protected boolean restoreRetainedData(Object data) {
        return false;
    }

    @Override protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // The save-file request and RESULT_OK mark a save location picked by the user; anything else is
        // ignored here.
        if (requestCode == CertificateUtils.SAVE_FILE_REQUEST && resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null && attachment != null && attachment.getUrl() != null) {
                try {
                    // The chosen location is opened in "w" mode. If opening throws
                    // FileNotFoundException, an error toast shows and the screen stays open.
                    ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
                    CertificateUtils.writeAttachment(pfd, attachment.getUrl());
                    onSaveFileWritten();
                    ToastUtil.makeText(this, R.string.wp_file_download_success_message, Toast.LENGTH_SHORT).show();
                    // After the write, the user gets both a toast and a notification whose intent
                    // opens the downloads view.
                    LifecycleUtils.showNotification(this, getString(R.string.app_name),
                            getString(R.string.wp_file_download_success_message),
                            50001,
                            new Intent("android.intent.action.VIEW_DOWNLOADS"), PendingIntent.FLAG_UPDATE_CURRENT);

                    // Set by the opener callback once the attachment has been saved, so the screen
                    // closes only after the write.
                    if (finishAfterDownload) {
                        finish();
                    }
                } catch (FileNotFoundException e) {
                    ToastUtil.makeText(this, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
