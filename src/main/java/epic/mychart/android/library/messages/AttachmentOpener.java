/*
 * Hands a loaded attachment's cached file to another app. When the content type is known and some
 * installed activity views it, the file goes out as a content URI with read permission. Otherwise,
 * when the context is the app's own activity type, the file goes to the download helper to be
 * saved. Each branch here reports through onOpened, and each failure branch also shows the
 * download-error toast.
 */
package epic.mychart.android.library.messages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brivitra.patientengagement.core.utilities.ToastUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.utilities.CertificateUtils;

import java.io.File;

/**
 * Opens a loaded attachment in an app that views its type, or else offers to save it.
 */
public class AttachmentOpener {
    /**
     * Told how opening went: true when the attachment has been saved where the person chose,
     * false when nothing more is to come.
     */
    public interface Callback {
        /**
         * saving is true only after the download helper reports success; viewing in another app, a
         * cancelled save and every failure pass false.
         */
        void onOpened(boolean saving);
    }

    public static void open(Attachment attachment, Context context, Callback callback) {
        // Without a written file (loadDetails not run, or its write failed) there is nothing to
        // view or save.
        if (attachment.getUrl() == null) {
            fail(context, callback);
            return;
        }
        // The query intent carries only the type and no data, so resolveActivity answers whether
        // any installed activity views this type at all.
        Intent viewer = new Intent(Intent.ACTION_VIEW).setType(attachment.getContentType());
        if (attachment.getContentType() != null && viewer.resolveActivity(context.getPackageManager()) != null) {
            // The file sits in the cache's attachments folder. FileProvider maps its path to a
            // content URI under the package name plus .attachments authority, and getUriForFile
            // throws when no declared path of that provider covers the folder.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".attachments", new File(attachment.getUrl()));
            // The read-grant flag lets the viewer open the content URI without access to the app's
            // own files.
            context.startActivity(viewer.setDataAndType(uri, attachment.getContentType()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            callback.onOpened(false);
        } else if (context instanceof MyChartActivity) {
            CertificateUtils.downloadAttachment((MyChartActivity) context, attachment.getDocumentId(), attachment.getContentType(),
                    attachment.getUrl(), new CertificateUtils.DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            callback.onOpened(true);
                        }

                        @Override
                        public void onFailure() {
                            fail(context, callback);
                        }

                        @Override
                        public void onDownloadCancelled() {
                            // A cancelled save is not treated as an error: no toast, just false.
                            callback.onOpened(false);
                        }
                    });
        } else {
            fail(context, callback);
        }
    }

    private static void fail(Context context, Callback callback) {
        // Shows the generic download-error message, then reports false, so failures reach the
        // caller the same way as a finished view.
        ToastUtil.makeText(context, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
        callback.onOpened(false);
    }
}
