/*
 * Renders a test result's addenda as a headed section, with one row per non-blank addendum stacked
 * in a multiple-item container. When HTML addenda exist, only they are used and each row renders
 * its text as HTML; otherwise only the plain addenda are used. Each row can carry a subtitle built
 * from the signer's name and the signing date and time.
 */
package epic.mychart.android.library.testresults.sections;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.testresults.TestResultAddenda;
import epic.mychart.android.library.testresults.TestResultDetail;
import epic.mychart.android.library.testresults.listeners.TestResultSectionListener;
import epic.mychart.android.library.testresults.views.TestResultDetailItemRow;
import epic.mychart.android.library.testresults.views.TestResultDetailMultipleItemContainerView;
import epic.mychart.android.library.utilities.DateUtils;
import epic.mychart.android.library.utilities.StringChecks;

/**
 * Section class to create the Test Result Detail addenda section.
 */
public class TestResultAddendaSection extends TestResultSection<TestResultDetail> {

    public TestResultAddendaSection(@NonNull TestResultDetail detail, @Nullable TestResultSectionListener listener) {
        super(detail, listener);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.wp_testdetail_addendatitle);
    }

    @Override
    public boolean isVisible() {
        // Either kind of addenda is enough to show the section, even though createView later reads
        // only one of the two lists.
        return mData.hasHtmlAddenda() || mData.hasAddenda();
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    protected View createView(@NonNull Context context) {
        TestResultDetailMultipleItemContainerView containerView = new TestResultDetailMultipleItemContainerView(context);

        // HTML addenda take precedence, and the plain list is never read when they exist. The same
        // flag tells every row whether its text is HTML.
        boolean showHtmlAddenda = mData.hasHtmlAddenda();

        for (TestResultAddenda individualAddendum : (showHtmlAddenda ? mData.getHtmlAddenda() : mData.getAddenda()).getItems()) {
            String addendaText = individualAddendum.getText();
            // Blank addenda produce no row, so a list holding only blank entries yields an empty
            // container under a visible header.
            if (StringUtils.isBlank(addendaText)) {
                continue;
            }

            StringBuilder addendaSubTitleBuilder = new StringBuilder();
            // The subtitle has up to two lines, the signed-by text and then the date-time text.
            // For example, a name plus a date gives the signed-by text, a newline and then the
            // date-time text. A date alone gives only the date-time text, and a name alone gives
            // only the signed-by text.
            if (!StringChecks.isNullOrWhiteSpace(individualAddendum.getName())) {
                addendaSubTitleBuilder.append(context.getString(R.string.wp_testdetail_addendumsignedby, individualAddendum.getName()));
            }
            if (individualAddendum.getDateTime() != null) {
                String signedAddendaDate = DateUtils.formatDate(context, individualAddendum.getDateTime());
                String signedAddendaTime = DateUtils.formatDateTime(context, individualAddendum.getDateTime(), DateUtils.DateFormatType.TIME);
                String signedAddendaDateTime = context.getString(R.string.wp_testdetail_addendumsigneddatetime, signedAddendaDate, signedAddendaTime);
                if (addendaSubTitleBuilder.length() > 0) {
                    addendaSubTitleBuilder.append("\n");
                }
                addendaSubTitleBuilder.append(signedAddendaDateTime);
            }

            TestResultDetailItemRow addendaRow = new TestResultDetailItemRow(context);
            // An empty builder passes null as the subtitle rather than an empty string.
            if (addendaSubTitleBuilder.length() > 0) {
                addendaRow.setDetailedContent(addendaText, showHtmlAddenda, null, addendaSubTitleBuilder.toString());
            } else {
                addendaRow.setDetailedContent(addendaText, showHtmlAddenda, null, null);
            }

            containerView.addItem(addendaRow);
        }

        return containerView;
    }
}
