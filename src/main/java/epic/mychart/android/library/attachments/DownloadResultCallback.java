/*
 * Reports the outcome of a TIFF attachment download back to TiffLauncherActivity through its
 * parent TiffDocumentCallback. A cancel closes the screen, and a failure shows an error toast but
 * leaves the screen open. A success records the download against the attachment id.
 */
package epic.mychart.android.library.attachments;

import android.widget.Toast;

import com.brivitra.patientengagement.core.utilities.ToastUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.CertificateUtils;

class DownloadResultCallback implements CertificateUtils.DownloadCallback {
    final TiffDocumentCallback parent;
    final Attachment attachment;
    DownloadResultCallback(TiffDocumentCallback parent, Attachment attachment) {
        this.parent = parent;
        this.attachment = attachment;
    }

    @Override
    public void onDownloadCancelled() {
        parent.activity.finish();
    }

    @Override
    public void onFailure() {
        ToastUtil.makeText(parent.activity.context, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        AppUtils.reportDocumentDownloaded(attachment.getId());
        // Called once handleActivityResult has written the file; it then closes the screen.
        parent.activity.finishAfterDownload = true;
    }
}
