package com.brivitra.patientengagement.core.mychartweb;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * The bridge between a MyChart page and the app: the page calls the methods marked
 * {@link JavascriptInterface} on the "Android" object, and the app asks the page's
 * {@code $$WP.Mobile} object about its own navigation.
 */
public class MyChartJavascriptInterface {

    /** What the page asks of the app; called off the main thread. */
    public interface Listener {
        void onCloseRequested();

        void updateTitle(String title);

        void setExternalFlag(boolean external);

        void clearSession();
    }

    private final Activity activity;
    private final WebView webView;
    private final Listener listener;

    public MyChartJavascriptInterface(Activity activity, WebView webView, Listener listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
    }

    /**
     * These run on the WebView's background thread; the listener has to move any view work to the
     * main thread itself.
     */
    @JavascriptInterface
    public void closeWindow() {
        listener.onCloseRequested();
    }

    @JavascriptInterface
    public void updateTitle(String title) {
        listener.updateTitle(title);
    }

    @JavascriptInterface
    public void setExternalFlag(boolean external) {
        listener.setExternalFlag(external);
    }

    @JavascriptInterface
    public void clearSession() {
        listener.clearSession();
    }

    public void hasFinishLater(ValueCallback<Boolean> callback) {
        ask("hasFinishLater", callback);
    }

    public void hasOpenOverlay(ValueCallback<Boolean> callback) {
        ask("hasOpenOverlay", callback);
    }

    public void hasPageBackHandler(ValueCallback<Boolean> callback) {
        ask("hasPageBackHandler", callback);
    }

    public void hasWorkflowBack(ValueCallback<Boolean> callback) {
        ask("hasWorkflowBack", callback);
    }

    public void hasHistoryBack(ValueCallback<Boolean> callback) {
        ask("hasHistoryBack", callback);
    }

    public void hasCloseHandler(ValueCallback<Boolean> callback) {
        ask("hasCloseHandler", callback);
    }

    public void finishLater() {
        // The actions pass no callback, so whatever the page returns is ignored.
        run("finishLater", null);
    }

    public void dismissOverlay() {
        run("dismissOverlay", null);
    }

    public void runPageBackHandler() {
        run("runPageBackHandler", null);
    }

    public void workflowBack() {
        run("workflowBack", null);
    }

    public void historyBack() {
        run("historyBack", null);
    }

    public void runCloseHandler() {
        run("runCloseHandler", null);
    }

    /**
     * The path the page leaves its session by, or an empty string when it has none.
     */
    public void getExitPath(final ValueCallback<String> callback) {
        // evaluateJavascript returns the result as JSON: a string comes wrapped in quotes and a
        // missing value as "null". "\"/home\"" gives /home. Only the outer quotes are stripped;
        // escapes inside are left as they are.
        run("getExitPath", value -> callback.onReceiveValue(value == null || value.equals("null") ? ""
                : value.replaceAll("^\"|\"$", "")));
    }

    /** A page without the function answers false. */
    private void ask(String function, final ValueCallback<Boolean> callback) {
        // Only the JSON literal true counts; null, false or any other value gives false.
        run(function, value -> callback.onReceiveValue("true".equals(value)));
    }

    private void run(String function, final ValueCallback<String> callback) {
        // The try/catch turns a missing $$WP object or function into null rather than a script
        // error.
        final String script = "(function(){try{return $$WP.Mobile." + function + "();}catch(e){return null;}})()";
        // evaluateJavascript must be called on the UI thread, and the callback also runs there.
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, callback));
    }
}
