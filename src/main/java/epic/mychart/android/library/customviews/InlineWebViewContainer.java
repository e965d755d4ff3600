/*
 * Wraps one WebView that fills the width and takes the height of its content, and shows HTML
 * strings passed to loadHtml.
 */
package epic.mychart.android.library.customviews;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A small web view inside a screen, for HTML the server wrote.
 */
public class InlineWebViewContainer extends FrameLayout {
    private final WebView webView;

    public InlineWebViewContainer(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setVerticalScrollBarEnabled(false);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void loadHtml(String html) {
        // A null string is shown as an empty page instead of being passed to the WebView.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
    }
}
