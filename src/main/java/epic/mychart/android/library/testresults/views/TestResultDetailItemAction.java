/*
 * A full-width button labelled with the message-action string, padded on every side by the general
 * margin. setActionListener attaches the handler to the inner button, not to the frame.
 */
package epic.mychart.android.library.testresults.views;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

import epic.mychart.android.library.R;

/**
 * The button that starts a message about the result.
 */
public class TestResultDetailItemAction extends FrameLayout {
    private final Button button;

    public TestResultDetailItemAction(Context context) {
        super(context);
        // getDimension returns pixels as a float, and the cast truncates, so 16.8 becomes 16.
        int margin = (int) context.getResources().getDimension(R.dimen.wp_general_margin);
        setPadding(margin, margin, margin, margin);
        button = new Button(context);
        button.setText(R.string.wp_testdetail_message_action);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setActionListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
