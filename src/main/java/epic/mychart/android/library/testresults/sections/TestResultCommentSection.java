/*
 * Renders a test result's comments as a headed section with one row per non-blank comment.
 * isVisible and createView apply the same blank-text check, so the section is shown only when at
 * least one comment would produce a row. Spoken comments, as judged by CommentMediaUtils, get a
 * TestResultDetailItemSpoken view. Every other comment gets a TestResultDetailItemRow whose
 * secondary text says when the comment was viewed, if a viewed date exists.
 */
package epic.mychart.android.library.testresults.sections;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.images.CommentMediaUtils;
import epic.mychart.android.library.testresults.TestComment;
import epic.mychart.android.library.testresults.TestResultDetail;
import epic.mychart.android.library.testresults.listeners.TestResultSectionListener;
import epic.mychart.android.library.testresults.views.TestResultDetailItemRow;
import epic.mychart.android.library.testresults.views.TestResultDetailItemSpoken;
import epic.mychart.android.library.testresults.views.TestResultDetailMultipleItemContainerView;
import epic.mychart.android.library.utilities.DateUtils;
import epic.mychart.android.library.utilities.StringChecks;

/**
 * Section class to create the Test Result Detail comments section.
 */
public class TestResultCommentSection extends TestResultSection<TestResultDetail> {

    public TestResultCommentSection(@NonNull TestResultDetail detail, @Nullable TestResultSectionListener listener) {
        super(detail, listener);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.wp_testdetail_commenttitle);
    }

    @Override
    public boolean isVisible() {
        // A null or empty comment list hides the section. createView reads getComments() without a
        // null check, so it must only be built after this returns true.
        if (mData.getComments() == null || !mData.getComments().hasItems()) {
            return false;
        }

        for (TestComment comment : mData.getComments().getItems()) {
            // Returns as soon as one comment has non-blank text, so a list of only blank comments
            // keeps the section hidden.
            if (!StringUtils.isBlank(comment.getText())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    protected View createView(@NonNull Context context) {
        TestResultDetailMultipleItemContainerView containerView = new TestResultDetailMultipleItemContainerView(context);

        for (TestComment testComment : mData.getComments().getItems()) {
            String commentText = testComment.getText();
            // If the comment is blank, don't display it.
            if (StringUtils.isBlank(commentText)) {
                continue;
            }

            // The spoken check runs after the blank check, so a spoken comment with blank text is
            // also skipped.
            if (CommentMediaUtils.isSpokenComment(testComment)) {
                TestResultDetailItemSpoken commentView = new TestResultDetailItemSpoken(context);
                commentView.setComment(testComment);
                containerView.addItem(commentView);
            } else {
                TestResultDetailItemRow commentRow = new TestResultDetailItemRow(context);
                // viewedDate first holds the formatted date, then is replaced by the resource
                // string that combines that date with the time. It stays null when there is no
                // viewed date, so the row gets no secondary text.
                String viewedDate = null;
                if (testComment.getViewedDate() != null) {
                    viewedDate = DateUtils.formatDate(context, testComment.getViewedDate());
                    String viewedTime = DateUtils.formatDateTime(context, testComment.getViewedDate(), DateUtils.DateFormatType.TIME);
                    viewedDate = StringChecks.formatResourceString(context, R.string.wp_testdetail_commmentviewed, viewedDate, viewedTime);
                }

                commentRow.setContent(commentText, false, viewedDate);

                containerView.addItem(commentRow);
            }
        }

        return containerView;
    }
}
