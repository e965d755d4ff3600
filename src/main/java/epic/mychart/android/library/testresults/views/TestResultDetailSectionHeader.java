package epic.mychart.android.library.testresults.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import epic.mychart.android.library.R;
import epic.mychart.android.library.testresults.listeners.TestResultSectionListener;
import epic.mychart.android.library.utilities.ColorUtils;

/**
 * The title over a section; with a listener whose result has education, also a link to it.
 */
public class TestResultDetailSectionHeader extends LinearLayout {
    private final TextView title;

    public TestResultDetailSectionHeader(Context context, @Nullable final TestResultSectionListener listener) {
        super(context);
        setOrientation(VERTICAL);
        int margin = (int) context.getResources().getDimension(R.dimen.wp_general_margin);
        // No bottom padding, so the title sits right above the section's view.
        setPadding(margin, margin, margin, 0);
        title = new TextView(context);
        title.setTextAppearance(context, R.style.WP_Text_Callout_Header);
        addView(title);
        // Checked once here; the link is added only with a listener whose result has education.
        if (listener != null && listener.hasInlineEducation()) {
            TextView education = new TextView(context);
            education.setText(R.string.wp_testdetail_learn_more);
            education.setTextColor(ColorUtils.getColor(context, R.color.wp_text_link));
            education.setOnClickListener(view -> listener.onInlineEducationClicked());
            addView(education);
        }
    }

    /**
     * @param emphasized true for a title that must stand out, such as a value out of range
     */
    public void setTitle(CharSequence text, boolean emphasized) {
        title.setText(text);
        // The style is applied to the current typeface: bold italic when emphasized, otherwise
        // normal.
        title.setTypeface(title.getTypeface(), emphasized ? Typeface.BOLD_ITALIC : Typeface.NORMAL);
    }
}
