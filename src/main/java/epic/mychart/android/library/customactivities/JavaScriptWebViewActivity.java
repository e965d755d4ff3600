package epic.mychart.android.library.customactivities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.ToastUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.StringChecks;
import epic.mychart.android.library.utilities.TokenStore;
import epic.mychart.android.library.webapp.Parameter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A web workflow of the server's site in a WebView whose page can call the app through the
 * "Android" JavaScript object. Subclasses read their intent in handleIntent and call loadPage;
 * onUrlLoaded sees each page that finished loading.
 */
public class JavaScriptWebViewActivity extends MyChartActivity {
    private static final List<String> DEVICE_SCHEMES = Arrays.asList("tel", "mailto", "sms", "geo");

    /** 0 before a page is asked for, 1 while one loads, 2 once one has loaded. */
    protected int pageState;
    protected View loadingContainer;
    protected OrganizationInfo orgInfo;
    protected String title;
    protected final JavaScriptInterface jsInterface = new JavaScriptInterface();
    /** Set once the workflow is being closed; pages loading after that are not handled. */
    protected boolean handlingUrl;
    protected boolean isLoaded;
    /** Set while a back press waits for the page's answer. */
    public final AtomicBoolean backPressPending = new AtomicBoolean();
    /** Set when the page is asked about itself because of a back press. */
    public boolean backPressed;

    private WebView webView;
    private final Map<String, String> headers = new HashMap<>();
    private boolean workflowDone;

    /**
     * Told on the main thread how many elements the page's findElement call counted.
     */
    public interface ElementCallback {
        void onElementFound(int count);
    }

    /**
     * The page's "Android" object.
     */
    public class JavaScriptInterface {
        private ElementCallback callback;

        public void setCallback(ElementCallback callback) {
            this.callback = callback;
        }

        @JavascriptInterface
        public void findElement(int count) {
            runOnUiThread(() -> {
                if (callback != null) {
                    callback.onElementFound(count);
                }
            });
        }

        @JavascriptInterface
        public void closeWindow() {
            runOnUiThread(JavaScriptWebViewActivity.this::finish);
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_javascript_webview_activity);
        webView = findViewById(R.id.wp_javascript_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(jsInterface, "Android");
        webView.setWebViewClient(new Client());
        handleIntent(getIntent());
        applyTitle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        applyTitle();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void handleIntent(Intent intent) {
    }

    protected void applyTitle() {
        if (title != null) {
            setTitle(title);
        }
    }

    /**
     * Called when a page has loaded, after onUrlLoaded.
     */
    protected void onPageReady() {
    }

    protected void onUrlLoaded(String url) {
    }

    /**
     * Loads the page of a web workflow: Scheduling/&lt;patient index&gt;/&lt;mode&gt; on the server with the
     * parameters as its query.
     *
     * @param signedIn send the session's ticket with the page's requests
     * @param isH2g    the page belongs to the organization orgId rather than the server's own
     */
    protected void loadPage(String mode, List<Parameter> parameters, boolean signedIn, boolean isH2g, String orgId) {
        PatientContext patientContext = AppUtils.getPatientContext();
        IPEPatient patient = patientContext == null ? null : patientContext.getPatient();
        int index = patient instanceof IPEPatientIndex ? ((IPEPatientIndex) patient).getPatientIndex() : 0;
        StringBuilder url = new StringBuilder(WebServer.getCurrentServer(this).getUrl())
                .append("Scheduling/").append(index).append('/').append(Uri.encode(mode));
        char separator = '?';
        for (Parameter parameter : parameters) {
            // values may come encoded already (query parameters); "%" is kept so they are not encoded twice
            url.append(separator).append(Uri.encode(parameter.getName())).append('=')
                    .append(parameter.getValue() == null ? "" : Uri.encode(parameter.getValue(), "%"));
            separator = '&';
        }
        if (isH2g && !StringChecks.isEmpty(orgId)) {
            url.append(separator).append("xorgid=").append(Uri.encode(orgId));
        }
        headers.clear();
        if (signedIn && TokenStore.getToken() != null) {
            headers.put("Authorization", "MyChart " + TokenStore.getToken());
        }
        showLoading(true);
        webView.loadUrl(url.toString(), headers);
    }

    public void evaluateJavaScript(String script) {
        webView.evaluateJavascript(script, null);
    }

    protected void showUnknownModeError() {
        showErrorDialog(R.string.wp_javascript_webview_unknown_mode, 0, true);
    }

    /**
     * Closes the screen with that result.
     */
    protected void finishWithResult(boolean success, Intent data) {
        handlingUrl = true;
        setResult(success ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    protected void setWorkflowDone(boolean done) {
        workflowDone = done;
    }

    /**
     * Closes the screen with success once the workflow is done.
     */
    protected void finishWorkflow() {
        if (workflowDone && !isFinishing()) {
            finishWithResult(true, null);
        }
    }

    /**
     * Hands the device's own links (phone, mail, text, map) to the apps that open them.
     *
     * @return true when the link was such a link
     */
    protected boolean handleInternalUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || !DEVICE_SCHEMES.contains(uri.getScheme().toLowerCase())) {
            return false;
        }
        openOutside(uri);
        return true;
    }

    /**
     * Loads a page of the server in the view, with the workflow's headers.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!shouldOverrideUrlLoading(Uri.parse(url))) {
            view.loadUrl(url, headers);
        }
        return true;
    }

    /**
     * Opens a link outside the server's site in the browser.
     *
     * @return true when the link was handled here and the view must not load it
     */
    protected boolean shouldOverrideUrlLoading(Uri uri) {
        Uri server = Uri.parse(WebServer.getCurrentServer(this).getUrl());
        if (server.getAuthority() != null && server.getAuthority().equalsIgnoreCase(uri.getAuthority())) {
            return false;
        }
        openOutside(uri);
        return true;
    }

    private void openOutside(Uri uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeText(this, R.string.wp_javascript_webview_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    private void showLoading(boolean loading) {
        pageState = loading ? 1 : 2;
        if (loadingContainer != null) {
            loadingContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private class Client extends WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return JavaScriptWebViewActivity.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            showLoading(false);
            isLoaded = true;
            onUrlLoaded(url);
            onPageReady();
        }
    }
}
