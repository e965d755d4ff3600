/*
 * Handles the TIFF document load that fetchDocument starts. On success it stores the attachment,
 * hides the loading view and starts the download, which reports back through a
 * DownloadResultCallback. On failure it shows an alert whose listener closes the screen.
 */
package epic.mychart.android.library.attachments;

import android.view.View;

import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.documentcenter.DocumentLoader;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.CertificateUtils;
import epic.mychart.android.library.utilities.StringChecks;

class TiffDocumentCallback implements DocumentLoader.Callback {
    final TiffLauncherActivity activity;
    TiffDocumentCallback(TiffLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachmentLoaded(Attachment attachment) {
        activity.attachment = attachment;
        // An empty content type is filled from the activity's extension only when that extension
        // is non-empty.
        if (StringChecks.isNullOrEmpty(attachment.getContentType()) && !StringChecks.isNullOrEmpty(activity.extension)) {
            attachment.setExtension(activity.extension);
        }

        attachment.loadDetails(activity.getApplicationContext());
        // Unlike the attachment launcher, this callback starts the download below whether or not
        // the loading view was still visible.
        if (activity.loadingContainer.getVisibility() == View.VISIBLE) {
            activity.loadingContainer.setVisibility(View.GONE);
        }

        // The context field is cast to the base activity type; it holds this activity once
        // onCreate has run.
        CertificateUtils.downloadAttachment( ((MyChartActivity)activity.context),
                attachment.getDocumentId(), attachment.getContentType(), attachment.getUrl(),
                new DownloadResultCallback(this, attachment));
    }

    @Override
    public void onLoadFailed(WebServiceFailedException e) {
        // The alert appears only while loading is still shown. Hiding the view afterwards keeps a
        // second failure report from stacking another alert.
        if (activity.loadingContainer.getVisibility() == View.VISIBLE) {
            AlertDialogs.showAlertDialog(activity.context, null,
                    activity.getString(R.string.wp_document_center_load_Failed, AppUtils.getOrganizationName()),
                    activity.getString(R.string.wp_generic_ok), new TiffLoadFailureListener(this));
            activity.loadingContainer.setVisibility(View.GONE);
        }
    }
}
