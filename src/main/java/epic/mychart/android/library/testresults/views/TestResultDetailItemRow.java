package epic.mychart.android.library.testresults.views;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import epic.mychart.android.library.R;

/**
 * A row of a section: a text with an optional title and subtitle, a message, or views of its own.
 */
public class TestResultDetailItemRow extends LinearLayout {
    public TestResultDetailItemRow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int margin = (int) context.getResources().getDimension(R.dimen.wp_general_margin);
        // Half the margin above and below, so two stacked rows leave one full margin between their
        // texts.
        setPadding(margin, margin / 2, margin, margin / 2);
    }

    public void setContent(String text, boolean isHtml, String subtitle) {
        setDetailedContent(text, isHtml, null, subtitle);
    }

    /**
     * @param title    shown over the text when not null
     * @param subtitle shown under the text when not null
     */
    public void setDetailedContent(String text, boolean isHtml, String title, String subtitle) {
        // Each set call replaces everything shown, including views added with addItemView.
        removeAllViews();
        if (title != null) {
            addText(title, R.style.WP_Text_Callout_Header);
        }
        addText(isHtml ? Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) : text, R.style.WP_Text_Body);
        if (subtitle != null) {
            addText(subtitle, R.style.WP_Text_Subhead_Secondary);
        }
    }

    public void setMessage(String message) {
        removeAllViews();
        addText(message, R.style.WP_Text_Body);
    }

    /**
     * Appends without clearing; a later setDetailedContent or setMessage removes it.
     */
    public void addItemView(android.view.View view) {
        addView(view);
    }

    private void addText(CharSequence text, int style) {
        TextView view = new TextView(getContext());
        view.setTextAppearance(getContext(), style);
        view.setText(text);
        addView(view);
    }
}
