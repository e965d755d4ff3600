/*
 * Builds the message-action row of the test result detail page, with no header and no title.
 * createView makes a TestResultDetailItemAction and passes it a TestResultActionListener built
 * with this section. isVisible decides whether the row appears at all: composing must be allowed,
 * an external organization also needs external messaging support, and at least one recipient must
 * exist.
 */
package epic.mychart.android.library.testresults.sections;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.messages.ComposeActivity;
import epic.mychart.android.library.testresults.TestResultDetail;
import epic.mychart.android.library.testresults.listeners.TestResultSectionListener;
import epic.mychart.android.library.testresults.views.TestResultDetailItemAction;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * Section class to create the action section for the Test Result Detail Page.
 */
public class TestResultActionSection extends TestResultSection<TestResultDetail> {

    public TestResultActionSection(@NonNull TestResultDetail detail, @Nullable TestResultSectionListener listener) {
        super(detail, listener);
    }

    @Override
    protected View createView(@NonNull Context context) {
        TestResultDetailItemAction actionView = new TestResultDetailItemAction(context);
        actionView.setActionListener(new TestResultActionListener(this));
        return actionView;
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return null;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public boolean isVisible() {
        // The checks run in order and the first failure hides the row, so an external organization
        // without external messaging support stays hidden even when recipients exist.
        if (!ComposeActivity.canCompose()) {
            return false;
        } else if (mData.getOrganization() != null && mData.getOrganization().isExternal()) {
            if (!AppUtils.isExternalMessagingSupported()) {
                return false;
            }
        }

        // A null recipient list counts the same as an empty one, and either hides the row.
        return mData.getRecipients() != null && mData.getRecipients().hasItems();
    }

}
