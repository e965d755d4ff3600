package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import epic.mychart.android.library.customactivities.MyChartActivity;

import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saving downloaded files where the person chooses.
 */
public class CertificateUtils {
    /** The request code of the save-file picker; its result comes to the activity's handleActivityResult. */
    public static final int SAVE_FILE_REQUEST = 733;

    /**
     * This is true for any camera: front, back or external.
     */
    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Copies the certificates into the app's file of that name, unless it exists and overwrite is
     * false.
     *
     * @return the file's path, or null when it cannot be written
     */
    public static String writeCertificateFile(InputStream in, String name, boolean overwrite, Activity activity) {
        File file = new File(activity.getFilesDir(), name);
        // An existing file is kept and the stream is left unread.
        if (file.exists() && !overwrite) {
            return file.getAbsolutePath();
        }
        // Opening the file truncates it. The caller keeps ownership of in, which is not closed
        // here.
        try (OutputStream out = new FileOutputStream(file)) {
            FileUtil.copy(in, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Told when the chosen file has been written, when it cannot be, and when the person
     * cancelled the picker.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onFailure();

        void onDownloadCancelled();
    }

    /**
     * Copies the downloaded file at path url into the chosen file.
     *
     * @throws FileNotFoundException when the file cannot be read or written
     */
    public static void writeAttachment(ParcelFileDescriptor pfd, String url) throws FileNotFoundException {
        // Both streams are closed. Closing the AutoCloseOutputStream also closes pfd.
        try (InputStream in = new FileInputStream(url);
             OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pfd)) {
            FileUtil.copy(in, out);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // Other I/O errors come out as FileNotFoundException with the cause kept, so callers
            // handle one type.
            throw (FileNotFoundException) new FileNotFoundException(e.getMessage()).initCause(e);
        }
    }

    /**
     * Opens the save-file picker for the downloaded file at path url, named after the document;
     * the activity writes it once a file is chosen, and then the callback hears of success.
     */
    public static void downloadAttachment(MyChartActivity activity, String docId, String contentType, String url, DownloadCallback callback) {
        // With no downloaded file the picker is never opened.
        if (url == null) {
            callback.onFailure();
            return;
        }
        // This is null for an unknown type, and then the title is docId alone.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
        Intent picker = new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(StringChecks.isEmpty(contentType) ? "application/octet-stream" : contentType)
                .putExtra(Intent.EXTRA_TITLE, extension == null ? docId : docId + "." + extension);
        try {
            activity.startSaveFilePicker(picker, callback);
        } catch (ActivityNotFoundException e) {
            callback.onFailure();
        }
    }

    /**
     * Opens the save-file picker for the local file at path, named name.ext; the activity writes
     * it once a file is chosen, and then the callback hears of success.
     */
    public static void downloadFile(MyChartActivity activity, String name, String ext, String path, DownloadCallback callback) {
        if (path == null) {
            callback.onFailure();
            return;
        }
        // MimeTypeMap looks up lower-case extensions, so "PDF" becomes "pdf" and finds
        // "application/pdf".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(StringChecks.lowerCase(ext));
        Intent picker = new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(type == null ? "application/octet-stream" : type)
                .putExtra(Intent.EXTRA_TITLE, StringChecks.isEmpty(ext) ? name : name + "." + ext);
        try {
            activity.startSaveFilePicker(picker, callback);
        } catch (ActivityNotFoundException e) {
            callback.onFailure();
        }
    }
}
