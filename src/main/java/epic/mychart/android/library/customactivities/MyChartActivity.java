package epic.mychart.android.library.customactivities;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.utilities.CertificateUtils;
import epic.mychart.android.library.utilities.PermissionUtils;

/**
 * The app's base activity: error dialogs, a progress message, and the save-file picker of
 * downloads.
 */
public class MyChartActivity extends AppCompatActivity {
    private AlertDialog progressDialog;
    private CertificateUtils.DownloadCallback downloadCallback;

    /**
     * Shows an error; with finishOnDismiss the screen closes when the error goes away.
     *
     * @param title a string resource, or 0 for none
     */
    public void showErrorDialog(int message, int title, boolean finishOnDismiss) {
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title == 0 ? null : getString(title)).setMessage(message)
                .setPositiveButton(R.string.wp_generic_ok, null).create();
        if (finishOnDismiss) {
            dialog.setOnDismissListener(d -> finish());
        }
        dialog.show();
    }

    /**
     * Shows the error's title and message (a generic one when it has none).
     */
    public void showErrorDialog(ErrorDetails error, boolean finishOnDismiss) {
        if (isFinishing()) {
            return;
        }
        String message = error == null ? null : error.getMessage();
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(error == null ? null : error.getTitle())
                .setMessage(message == null ? getString(R.string.wp_generic_servererror) : message)
                .setPositiveButton(R.string.wp_generic_ok, null).create();
        if (finishOnDismiss) {
            dialog.setOnDismissListener(d -> finish());
        }
        dialog.show();
    }

    /**
     * Shows a spinner with the message until the screen closes.
     */
    public void showProgressMessage(String message) {
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this).setView(new ProgressBar(this)).setCancelable(false).create();
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Opens the save-file picker; when the person cancels it the callback hears of it.
     */
    public void startSaveFilePicker(Intent picker, CertificateUtils.DownloadCallback callback) {
        startActivityForResult(picker, CertificateUtils.SAVE_FILE_REQUEST);
        downloadCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes the result of an activity started for one; subclasses handle their own requests after
     * calling this.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CertificateUtils.SAVE_FILE_REQUEST && downloadCallback != null) {
            CertificateUtils.DownloadCallback callback = downloadCallback;
            if (resultCode != RESULT_OK) {
                downloadCallback = null;
                callback.onDownloadCancelled();
            }
        }
    }

    /**
     * Tells the save-file picker's callback that the chosen file has been written.
     */
    protected void onSaveFileWritten() {
        CertificateUtils.DownloadCallback callback = downloadCallback;
        downloadCallback = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
