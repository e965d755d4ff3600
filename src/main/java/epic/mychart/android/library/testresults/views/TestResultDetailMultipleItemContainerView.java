package epic.mychart.android.library.testresults.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The rows of a section one under the other, with a line between them.
 */
public class TestResultDetailMultipleItemContainerView extends LinearLayout {
    public TestResultDetailMultipleItemContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addItem(View item) {
        // A one-pixel light gray line goes before every item but the first, so lines sit only
        // between items.
        if (getChildCount() > 0) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.LTGRAY);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
        addView(item);
    }
}
