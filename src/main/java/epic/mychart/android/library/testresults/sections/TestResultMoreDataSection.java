/*
 * Shows a fixed "more data" message row under a header when the result holds content the page does
 * not render itself. The section is visible in any of three cases: transcriptions that have no
 * HTML form, an ECG result, or a result flagged as having scans whose scan list is null or empty.
 */
package epic.mychart.android.library.testresults.sections;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.R;
import epic.mychart.android.library.testresults.TestResultDetail;
import epic.mychart.android.library.testresults.listeners.TestResultSectionListener;
import epic.mychart.android.library.testresults.views.TestResultDetailItemRow;

/**
 * Section class to create the Test Result Detail "more data" section.
 */
public class TestResultMoreDataSection extends TestResultSection<TestResultDetail> {

    public TestResultMoreDataSection(@NonNull TestResultDetail detail, @Nullable TestResultSectionListener listener) {
        super(detail, listener);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.wp_testdetail_moredatatitle);
    }

    @Override
    public boolean isVisible() {
        // The scans case covers results flagged with scans whose list is null or empty.
        // TestResultScanSection builds no scan rows in that case, because its own check requires
        // at least one item.
        return (mData.hasTranscriptions() && !mData.hasHtmlTranscriptions())
                || mData.isEcg() || (mData.hasScans() && (mData.getScans() == null || mData.getScans().getItems().isEmpty()));
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    protected View createView(@NonNull Context context) {
        TestResultDetailItemRow rowView = new TestResultDetailItemRow(context);
        rowView.setMessage(context.getString(R.string.wp_testdetail_moredata));
        return rowView;
    }
}
