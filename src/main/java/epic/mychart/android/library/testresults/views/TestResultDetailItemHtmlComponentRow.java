/*
 * A vertical pair of texts for one labelled row of a component: a callout-styled header above
 * body-styled content, padded by the general margin at the sides and bottom but not at the top.
 */
package epic.mychart.android.library.testresults.views;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import epic.mychart.android.library.R;

/**
 * A labelled row of a component's card, such as its normal range or its comments.
 */
public class TestResultDetailItemHtmlComponentRow extends LinearLayout {
    private final TextView header;
    private final TextView content;

    public TestResultDetailItemHtmlComponentRow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int margin = (int) context.getResources().getDimension(R.dimen.wp_general_margin);
        setPadding(margin, 0, margin, margin);
        header = new TextView(context);
        header.setTextAppearance(context, R.style.WP_Text_Callout_Header);
        content = new TextView(context);
        content.setTextAppearance(context, R.style.WP_Text_Body);
        addView(header);
        addView(content);
    }

    public void setContent(String headerText, String text) {
        setHtmlContent(headerText, text, false);
    }

    public void setHtmlContent(String headerText, String text, boolean isHtml) {
        header.setText(headerText);
        // With isHtml, Html.fromHtml parses the text in compact mode, so markup such as <b> is
        // rendered rather than shown. setContent always passes false, which shows the text as is.
        content.setText(isHtml ? Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) : text);
    }
}
