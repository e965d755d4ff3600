/*
 * Receives the result of the document load started by AttachmentLauncherActivity. It either opens
 * the attachment or shows a load-failure alert. Both paths run only while the activity's loading
 * view is visible, and both hide it afterwards. So each result is acted on at most once, and none
 * is acted on after finish.
 */
package epic.mychart.android.library.attachments;

import android.view.View;

import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.documentcenter.DocumentLoader;
import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.messages.AttachmentOpener;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.StringChecks;

class AttachmentLauncherCallback implements DocumentLoader.Callback {
    final AttachmentLauncherActivity activity;
    AttachmentLauncherCallback(AttachmentLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachmentLoaded(Attachment attachment) {
        activity.attachment = attachment;
        // The launch extension is applied only when the attachment has no content type. For
        // example, a dcsExt of "pdf" fills in an empty type but never replaces an existing one.
        if (StringChecks.isNullOrEmpty(attachment.getContentType()) && !StringChecks.isNullOrEmpty(activity.extension)) {
            attachment.setExtension(activity.extension);
        }

        attachment.loadDetails(activity.getApplicationContext());
        // If the activity has stopped waiting, the attachment is still stored but is neither
        // tracked nor opened.
        if (activity.loadingContainer.getVisibility() == View.VISIBLE) {
            AppUtils.trackView(attachment.getId());
            AttachmentOpener.open(attachment, activity.hostContext,
                    updateAttachment -> {
                        // true means handleActivityResult has written the file and closes the
                        // screen after it; false closes now.
                        if (updateAttachment) {
                            activity.finishAfterDownload = true;
                        } else {
                            activity.finish();
                        }
                    }
            );
            activity.loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(WebServiceFailedException e) {
        if (activity.loadingContainer.getVisibility() == View.VISIBLE) {
            // The alert's listener closes the activity whether the user taps OK or dismisses the
            // dialog.
            AlertDialogs.showAlertDialog(activity.hostContext, null,
                    activity.getString(R.string.wp_document_center_load_Failed, AppUtils.getOrganizationName()),
                    activity.getString(R.string.wp_generic_ok), new AttachmentLoadFailureListener(this));
            activity.loadingContainer.setVisibility(View.GONE);
        }
    }
}
