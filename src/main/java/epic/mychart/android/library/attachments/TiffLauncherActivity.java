/*
 * Asks the user whether to preview or download a TIFF document named by the launch intent's query
 * parameters. onCreate reads dcsId and org, then shows the loading view and a choice dialog.
 * TiffChoiceListener then calls either launchPreview, which hands off to the preview page and
 * closes, or fetchDocument. fetchDocument loads the document through TiffDocumentCallback, which
 * downloads it through DownloadResultCallback. handleActivityResult writes the attachment to the
 * location the user chose, and closes the screen afterwards only if finishAfterDownload was set.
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

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.documentcenter.DocumentLoader;
import epic.mychart.android.library.general.GenericLinks;
import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.springboard.ServerFeature;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.CertificateUtils;
import epic.mychart.android.library.utilities.LifecycleUtils;
import epic.mychart.android.library.webapp.Parameter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lets the user choose between previewing a TIFF document and downloading it.
 */
public class TiffLauncherActivity extends TitledMyChartActivity {
    /**
     * Set by DownloadResultCallback on success; checked after a save-file write to decide whether
     * to close.
     */
    boolean finishAfterDownload;
    /**
     * Holds this activity once onCreate has an intent; used for dialogs, the preview intent and
     * the download call.
     */
    Context context;
    View loadingContainer;
    /**
     * Set by TiffDocumentCallback; handleActivityResult writes out the content at its URL.
     */
    Attachment attachment;

    private String documentId = "";
    String extension = "";
    private String organization = "";

    /**
     * Loads the document and then downloads it.
     */
    final void fetchDocument() {
        // Shows the loading view first, because TiffDocumentCallback reports a failure only while
        // the view is visible.
        loadingContainer.setVisibility(View.VISIBLE);
        new DocumentLoader().loadDocument(documentId, organization, new TiffDocumentCallback(this));
    }

    /**
     * Opens the TIFF preview page for this document and closes this screen.
     */
    final void launchPreview() {
        // The preview link always carries dcsId and adds org only when it is non-blank. For
        // example, with no organization the map is just {dcsId=ab+cd}.
        PatientContext patientContext = AppUtils.getPatientContext();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("dcsId", documentId);
        if (!StringUtils.isBlank(organization)) {
            paramMap.put("org", organization);
        }
        // Built from the context field, so this relies on onCreate having stored it.
        Intent intent = ServerFeature.GENERIC_MO_JUMP.getComponentIntent(context, patientContext);
        ComponentActivity.addExtra(intent, "KEY_GENERIC_LINK", GenericLinks.build("previewtiff", paramMap));

        if (loadingContainer.getVisibility() == View.VISIBLE) {
            loadingContainer.setVisibility(View.GONE);
        }

        // The preview page is started before finish, so the user moves straight from this screen
        // to it.
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Requires onCreate to have found the loading view. Each finish call in this package comes
        // after onCreate assigns it.
        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wp_loading_dialog);
        loadingContainer = findViewById(R.id.Loading_Container);
        TextView messageView = findViewById(R.id.wp_loading_message);
        messageView.setText(R.string.wp_document_loading_title);

        if (getIntent() != null) {
            context = this;

            // Process query parameters.
            ArrayList<Parameter> parameters = getIntent().getParcelableArrayListExtra("queryparameters");
            // Without query parameters there is nothing to preview or download, so the screen
            // closes.
            if (parameters == null) {
                finish();
                return;
            }

            // Iterate through parameters and find the dcsId parameter
            for (Parameter param : parameters) {
                // Only dcsId and org are read here; other parameter names, including dcsExt, are
                // skipped.
                if ("dcsId".equalsIgnoreCase(param.getName())) {
                    documentId = param.getValue();
                    // Spaces become plus signs, so "ab cd" becomes "ab+cd". The same id is used
                    // both for loading and in the preview link.
                    documentId = documentId.replaceAll(" ", "+");
                } else if ("org".equalsIgnoreCase(param.getName())) {
                    organization = param.getValue();
                }
            }

            // A blank or missing id closes the screen before the choice dialog is shown.
            if (StringUtils.isBlank(documentId)) {
                finish();
                return;
            }

            // The loading view stays visible behind the choice dialog until a choice leads to a
            // load or to the preview.
            loadingContainer.setVisibility(View.VISIBLE);
            // The message is filled with the lower-cased label of the download button.
            String message = getString(R.string.wp_generic_preview_or_download_document,
                    getString(R.string.wp_generic_download).toLowerCase());

            // Dismissing this dialog leaves the screen open, since TiffChoiceListener does nothing
            // on dismiss.
            AlertDialogs.showChoiceDialog(this, "", message,
                    getString(R.string.wp_generic_download), getString(R.string.wp_generic_preview),
                    false, new TiffChoiceListener(this));
        }
    }

    /**
     * Nothing is retained across recreation; onCreate rebuilds all state from the intent.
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
    protected void refreshData() { }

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
        // The save-file request with RESULT_OK carries the save location picked by the user.
        if (requestCode == CertificateUtils.SAVE_FILE_REQUEST && resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null && attachment != null && attachment.getUrl() != null) {
                try {
                    // Opened for writing. If opening throws FileNotFoundException, the error toast
                    // shows and the screen stays open.
                    ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
                    CertificateUtils.writeAttachment(pfd, attachment.getUrl());
                    onSaveFileWritten();
                    // The success toast and notification are both shown before the optional close
                    // below.
                    ToastUtil.makeText(this, R.string.wp_file_download_success_message, Toast.LENGTH_SHORT).show();
                    LifecycleUtils.showNotification(this, getString(R.string.app_name),
                            getString(R.string.wp_file_download_success_message),
                            50001,
                            new Intent("android.intent.action.VIEW_DOWNLOADS"), PendingIntent.FLAG_UPDATE_CURRENT);

                    // Closes only after DownloadResultCallback has reported a successful download.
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
