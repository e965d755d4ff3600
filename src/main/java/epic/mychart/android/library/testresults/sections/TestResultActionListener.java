package epic.mychart.android.library.testresults.sections;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Tells the screen that the person tapped the action of the result.
 */
class TestResultActionListener implements View.OnClickListener {
    private final TestResultActionSection section;

    TestResultActionListener(@NonNull TestResultActionSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; without one a tap does nothing. The section's current data is
        // read at tap time.
        if (section.getListener() != null) {
            section.getListener().onMessageActionClicked(section.mData);
        }
    }
}
