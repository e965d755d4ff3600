/*
 * A click listener that, on a tap, calls showContextualFdi on the section it was built with,
 * passing the Context given at construction rather than the tapped view's.
 */
package epic.mychart.android.library.testresults.sections;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Opens the result's contextual feature when its link is tapped.
 */
class FdiLinkClickListener implements View.OnClickListener {
    private final TestResultScanSection section;
    private final Context context;

    FdiLinkClickListener(@NonNull TestResultScanSection section, @NonNull Context context) {
        this.section = section;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        section.showContextualFdi(context);
    }
}
