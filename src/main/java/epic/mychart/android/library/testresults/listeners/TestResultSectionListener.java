package epic.mychart.android.library.testresults.listeners;

import epic.mychart.android.library.testresults.TestResultDetail;
import epic.mychart.android.library.testresults.TestScan;

/**
 * The result detail screen, as its sections and their views talk to it.
 */
public interface TestResultSectionListener {
    /**
     * A scan that cannot be shown in the app was tapped; the person is asked whether to download it.
     */
    void onScanPreviewUnavailable(TestScan scan);

    /**
     * The person asked to send a message about the result.
     */
    void onMessageActionClicked(TestResultDetail detail);

    /**
     * True when the result has education the person can open.
     */
    boolean hasInlineEducation();

    /**
     * The person tapped the education link; the header shows that link only when
     * hasInlineEducation returned true as it was built.
     */
    void onInlineEducationClicked();
}
