/*
 * Renders one test result component as a card. An inline web view shows the HTML body and is
 * followed by an optional reference-range row and an optional comments row, all stacked in a
 * vertical layout inside a CardView. The header shows the component name, and a non-blank subtitle
 * is appended on the same line in a secondary text style. The section is visible only when the
 * body is non-blank, and both the card header and isEmphasized follow the component's own emphasis
 * flag.
 */
package epic.mychart.android.library.testresults.sections;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customviews.InlineWebViewContainer;
import epic.mychart.android.library.testresults.TestComponent;
import epic.mychart.android.library.testresults.listeners.TestResultSectionListener;
import epic.mychart.android.library.testresults.views.TestResultDetailItemHtmlComponentRow;
import epic.mychart.android.library.testresults.views.TestResultDetailSectionHeader;

/**
 * A section for test result components.
 */
public class TestResultComponentSection extends TestResultSection<TestComponent> {

    public TestResultComponentSection(@NonNull TestComponent testComponentDetail, @Nullable TestResultSectionListener listener) {
        super(testComponentDetail, listener);
    }

    @Override
    protected View createView(@NonNull Context context) {
        // Create the parent.
        LinearLayout cardContents = createContainerLayout(context);
        // This single params object is reused for every child added below, giving each one full
        // width and its own natural height.
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Create the HTML body.
        InlineWebViewContainer inlineWebViewContainer = new InlineWebViewContainer(context);
        cardContents.addView(inlineWebViewContainer, parentParams);
        String body = mData.getBody();
        // The body is loaded here without a blank check; isVisible returns false when the body is
        // blank.
        inlineWebViewContainer.loadHtml(body);

        // Style it.
        int padding = (int) context.getResources().getDimension(R.dimen.wp_general_margin);
        // The int cast truncates the dimension's pixel value, so 16.8 px becomes 16. The padding
        // is set on the web view container only.
        inlineWebViewContainer.setPadding(padding, padding, padding, padding);

        // Create the range row.
        String rangeText = mData.getRange();
        // A null or blank range adds no range row.
        if (!StringUtils.isBlank(rangeText)) {
            TestResultDetailItemHtmlComponentRow rangeRow = new TestResultDetailItemHtmlComponentRow(context);
            rangeRow.setContent(context.getString(R.string.wp_testdetail_rangeheader), rangeText);
            cardContents.addView(rangeRow, parentParams);
        }

        // Create a comments row.
        String commentsText = null;
        boolean commentsAreHtmlFormatted = false;
        // HTML comments take precedence, and plain comments are used only when the HTML form is
        // blank. The flag records which form was chosen so the row can render it accordingly.
        if (!StringUtils.isBlank(mData.getHtmlComments())) {
            commentsText = mData.getHtmlComments();
            commentsAreHtmlFormatted = true;
        } else if (!StringUtils.isBlank(mData.getComments())) {
            commentsText = mData.getComments();
        }

        // commentsText stays null when both forms are blank, and then no comments row is added.
        if (commentsText != null) {
            TestResultDetailItemHtmlComponentRow commentsRow = new TestResultDetailItemHtmlComponentRow(context);
            commentsRow.setHtmlContent(context.getString(R.string.wp_testdetail_commentsheader), commentsText, commentsAreHtmlFormatted);
            cardContents.addView(commentsRow, parentParams);
        }

        // Add the whole thing to a CardView.
        CardView cardView = new CardView(context);
        // A zero radius gives square corners. Compat padding makes the card reserve space for its
        // shadow the same way on every API level.
        cardView.setRadius(0);
        cardView.setUseCompatPadding(true);
        cardView.setPreventCornerOverlap(true);
        cardView.addView(cardContents, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return cardView;
    }

    @Override
    public TestResultDetailSectionHeader createHeader(@NonNull Context context) {
        TestResultDetailSectionHeader header = new TestResultDetailSectionHeader(context, getListener());

        // Get our title.
        String title = getTitle(context);

        // We check to see if our component actually has a subtitle.
        String subtitle = mData.getSubtitle();
        // With no subtitle, the header is just the plain title set with the component's emphasis
        // flag.
        if (StringUtils.isBlank(subtitle)) {
            // If our component doesn't have a subtitle, fall back to the behavior of Base.
            header.setTitle(title, isEmphasized());
        } else {
            // If it does, we create a header like the following: Bold Title Not-Bold Subtitle
            // Create the whole header text.
            String headerText = title + " " + subtitle;
            SpannableStringBuilder headerSpannable = new SpannableStringBuilder(headerText);

            // Create spans for the header's title and subtitle.
            TextAppearanceSpan titleSpan = new TextAppearanceSpan(context, R.style.WP_Text_Callout_Header);
            TextAppearanceSpan subHeaderSpan = new TextAppearanceSpan(context, R.style.WP_Text_Subhead_Secondary);
            // The title color comes from the current theme's branded header text color and is
            // applied only over the title range.
            ForegroundColorSpan subSectionColorSpan = new ForegroundColorSpan(ContextProvider.getCurrentTheme().getBrandedColor(context, IPETheme.BrandedColor.HEADER_TEXT_COLOR));

            // Apply the spans.
            headerSpannable.setSpan(titleSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerSpannable.setSpan(subSectionColorSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerSpannable.setSpan(subHeaderSpan, title.length(), headerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            header.setTitle(headerSpannable, isEmphasized());
        }

        return header;
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return mData.getName();
    }

    @Override
    public boolean isEmphasized() {
        return mData.isEmphasized();
    }

    /**
     * Returns the raw subtitle, which may be blank or null; createHeader does its own blank check.
     */
    public String getSubtitle() {
        return mData.getSubtitle();
    }

    @Override
    public boolean isVisible() {
        return !StringUtils.isBlank(mData.getBody());
    }

    @Override
    public boolean hasHeader() {
        return true;
    }
}
