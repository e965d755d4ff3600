/*
 * Base of each section on the result detail screen, holding the section's data and an optional
 * listener. createSectionView builds a vertical LinearLayout, adds a header only when hasHeader
 * returns true, then adds what the subclass's createView returns, so the header always sits above
 * the content. The header's title comes from getTitle and its weight from isEmphasized, both asked
 * each time a header is made.
 */
package epic.mychart.android.library.testresults.sections;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import epic.mychart.android.library.testresults.listeners.TestResultSectionListener;
import epic.mychart.android.library.testresults.views.TestResultDetailSectionHeader;

/**
 * One section of the result detail screen: an optional header with its title over the view the
 * section makes from its data.
 */
public abstract class TestResultSection<T> {
    /**
     * Protected and not final, so subclasses can read or replace it; other classes in this
     * package, such as the action listener, read it directly.
     */
    protected T mData;
    private final TestResultSectionListener listener;

    protected TestResultSection(@NonNull T data, @Nullable TestResultSectionListener listener) {
        this.mData = data;
        this.listener = listener;
    }

    protected abstract View createView(@NonNull Context context);

    public abstract String getTitle(@NonNull Context context);

    public abstract boolean hasHeader();

    public abstract boolean isVisible();

    public boolean isEmphasized() {
        return false;
    }

    @Nullable
    public TestResultSectionListener getListener() {
        return listener;
    }

    public TestResultDetailSectionHeader createHeader(@NonNull Context context) {
        // The header gets a null listener, so it never shows the education link; that link appears
        // only if a subclass overrides createHeader.
        TestResultDetailSectionHeader header = new TestResultDetailSectionHeader(context, null);
        header.setTitle(getTitle(context), isEmphasized());
        return header;
    }

    protected LinearLayout createContainerLayout(@NonNull Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /**
     * The whole section: its header, when it has one, over its view.
     */
    public View createSectionView(@NonNull Context context) {
        LinearLayout layout = createContainerLayout(context);
        if (hasHeader()) {
            layout.addView(createHeader(context));
        }
        layout.addView(createView(context));
        return layout;
    }
}
