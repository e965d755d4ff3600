/*
 * Receives the outcome of a scan download started by TestResultScanSection.openScan. On success it
 * reports the scan's document id as downloaded, and on failure it shows a short snackbar on the
 * view that started the download. A cancelled download shows nothing and reports nothing.
 */
package epic.mychart.android.library.testresults.sections;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;

import epic.mychart.android.library.R;
import epic.mychart.android.library.testresults.TestScan;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.CertificateUtils;

/**
 * Callback to be run when a test result scan is downloaded.
 */
class TestScanDownloadCallback implements CertificateUtils.DownloadCallback {
    final TestResultScanSection owner;
    final TestScan scan;
    final View view;

    TestScanDownloadCallback(@NonNull TestResultScanSection owner, @NonNull TestScan scan, @NonNull View view) {
        this.owner = owner;
        this.scan = scan;
        this.view = view;
    }

    @Override
    public void onDownloadCancelled() {
    }

    @Override
    public void onFailure() {
        // Snackbar.make searches upward from this view for a parent to attach to, so the view must
        // still be attached when the failure arrives.
        Snackbar.make(view, R.string.wp_file_download_error, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        AppUtils.reportDocumentDownloaded(scan.getDocumentId());
    }
}
