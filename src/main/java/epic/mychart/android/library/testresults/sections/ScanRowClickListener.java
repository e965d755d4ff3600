/*
 * A click listener bound to one scan row; a tap passes the tapped view and the scan captured at
 * construction to the section's onScanClicked.
 */
package epic.mychart.android.library.testresults.sections;

import android.view.View;

import androidx.annotation.NonNull;

import epic.mychart.android.library.testresults.TestScan;

/**
 * Opens the scan of a tapped row.
 */
class ScanRowClickListener implements View.OnClickListener {
    private final TestResultScanSection section;
    private final TestScan scan;

    ScanRowClickListener(@NonNull TestResultScanSection section, @NonNull TestScan scan) {
        this.section = section;
        this.scan = scan;
    }

    @Override
    public void onClick(View view) {
        section.onScanClicked(view, scan);
    }
}
