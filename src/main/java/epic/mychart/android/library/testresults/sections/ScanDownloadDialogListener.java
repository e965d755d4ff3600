/*
 * A button listener for the dialog that asks whether to download a scan. Only the positive button
 * acts: it calls openScan on the section with the anchor view and scan captured at construction.
 */
package epic.mychart.android.library.testresults.sections;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.testresults.TestScan;

/**
 * Downloads the scan when the person says yes to the download question.
 */
class ScanDownloadDialogListener implements AlertDialogs.ButtonListener {
    private final TestResultScanSection section;
    private final View anchor;
    private final TestScan scan;

    ScanDownloadDialogListener(@NonNull TestResultScanSection section, @NonNull View anchor, @NonNull TestScan scan) {
        this.section = section;
        this.anchor = anchor;
        this.scan = scan;
    }

    @Override
    public void onPositive(DialogInterface dialog, int which) {
        section.openScan(anchor, scan);
    }

    /**
     * Declining or dismissing the dialog leaves the scan unopened, since both callbacks do
     * nothing.
     */
    @Override
    public void onNegative(DialogInterface dialog, int which) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
