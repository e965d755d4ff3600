/*
 * Decides how the WebView treats each address a page leads to, and fetches the top-level pages of
 * the MyChart host and allowed hosts with extra header fields. classifyUrl sorts an address into a
 * UrlClass. shouldOverrideUrlLoading uses that class to pick a Client callback, and page start,
 * finish, error and download events are passed on to the same Client. The allowed hosts and header
 * fields are guarded by this object's lock, because shouldInterceptRequest reads them on the
 * WebView's background thread. addHeaders also puts its fields into the shared
 * HttpHeaderFieldsManager, and cleanUp takes those same names back out.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Tells apart the addresses a page goes to and hands each kind to its client; loads the pages of
 * allowed hosts with the extra header fields it was given.
 */
public class MyChartWebViewClient extends WebViewClient implements DownloadListener {

    /** The kinds of address a page can lead to. */
    public enum UrlClass {
        /**
         * The host matches the signed-in user's server or the app's configured server.
         */
        MyChartWebsite,
        EpicHttp,
        OtherAllowedWebsite,
        DisallowedWebsite,
        AllowedPdf,
        DisallowedPdf,
        ExternalApp,
        /**
         * The address has no scheme, or it is http(s) with no host.
         */
        Error,
        /**
         * A path on the MyChart host that ends with the login path and is not a PDF.
         */
        LoginRedirect
    }

    /**
     * Callbacks for the owner of this client; shouldOverrideUrlLoading and the page events call
     * them.
     */
    public interface Client {
        /** @return true when the address was handled and is not to be loaded */
        boolean shouldOverrideUrl(Uri uri, boolean isMyChartSite);

        void onDownloadRequested(FileDownloadArgs fileDownloadArgs);

        void onLoadFailed();

        void onPageLoadCanceled();

        void onPageLoadError();

        void onLoginRedirect();

        void onExternalAppLaunched(Uri uri);

        void onPdfUrl(Uri uri);

        void onPageStarted(String url);

        void onExternalAppUrl(Uri uri);

        void onDisallowedWebsite(Uri uri);

        void onEpicHttpUrl(Uri uri);

        void onPageFinished(String url);
    }

    /**
     * Compared against the scheme after it has been lowercased.
     */
    private static final String EPIC_HTTP_SCHEME = "epichttp";
    /**
     * Matched with endsWith against the lowercased path, so a login path under a prefix also
     * counts.
     */
    private static final String LOGIN_PATH = "/authentication/login";

    private final Client client;
    /**
     * Host names stored lowercased; read and written only under this object's lock.
     */
    private final Set<String> allowedHosts = new HashSet<>();
    /**
     * Keeps the names this client added, so cleanUp can remove exactly those from the shared
     * manager; a repeated name keeps its latest value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public MyChartWebViewClient(Client client) {
        this.client = client;
    }

    /**
     * Returns a copy, so callers can iterate it without holding the lock.
     */
    public synchronized Set<String> getAllowedHosts() {
        return new HashSet<>(allowedHosts);
    }

    public synchronized void addAllowedHost(String host) {
        // Lowercased with Locale.US so that isAllowedHost, which lowercases the same way, matches
        // hosts regardless of case; host must not be null.
        allowedHosts.add(host.toLowerCase(Locale.US));
    }

    /**
     * Adds "Name: value" header lines for the pages of allowed hosts.
     */
    public synchronized void addHeaders(List<String> headerLines) {
        Map<String, String> fields = HttpHeaderFieldsManager.parse(headerLines);
        headers.putAll(fields);
        HttpHeaderFieldsManager.getInstance().putAll(fields);
    }

    /**
     * Forgets the hosts and takes back the header fields this client added.
     */
    public synchronized void cleanUp() {
        HttpHeaderFieldsManager.getInstance().removeAll(headers.keySet());
        headers.clear();
        allowedHosts.clear();
    }

    public UrlClass classifyUrl(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (StringUtils.isBlank(scheme)) {
            return UrlClass.Error;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (scheme.equals(EPIC_HTTP_SCHEME)) {
            return UrlClass.EpicHttp;
        }
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return UrlClass.ExternalApp;
        }
        String host = uri.getHost();
        if (StringUtils.isBlank(host)) {
            return UrlClass.Error;
        }
        boolean myChart = isMyChartHost(host);
        boolean allowed = myChart || isAllowedHost(host);
        // Lowercased so that ".PDF" and differently cased login paths still match.
        String path = StringUtils.toLowerCaseSafe(uri.getPath());
        if (path.endsWith(".pdf")) {
            return allowed ? UrlClass.AllowedPdf : UrlClass.DisallowedPdf;
        }
        if (myChart && path.endsWith(LOGIN_PATH)) {
            return UrlClass.LoginRedirect;
        }
        if (myChart) {
            return UrlClass.MyChartWebsite;
        }
        return allowed ? UrlClass.OtherAllowedWebsite : UrlClass.DisallowedWebsite;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The newer callback hands off to the string version, so both entry points make the same
        // decision.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = StringUtils.toLowerCaseSafe(uri.getScheme());
        // These schemes stay inside the WebView; returning false lets it load them, where
        // classifyUrl would have called them ExternalApp.
        if (scheme.equals("about") || scheme.equals("data") || scheme.equals("blob") || scheme.equals("javascript")) {
            return false;
        }
        // Returning true stops the WebView from loading the address; for web pages the Client
        // decides.
        switch (classifyUrl(uri)) {
            case MyChartWebsite:
                return client.shouldOverrideUrl(uri, true);
            case OtherAllowedWebsite:
                return client.shouldOverrideUrl(uri, false);
            case EpicHttp:
                client.onEpicHttpUrl(uri);
                return true;
            case DisallowedWebsite:
                client.onDisallowedWebsite(uri);
                return true;
            case AllowedPdf:
                client.onPdfUrl(uri);
                return true;
            case DisallowedPdf:
            // A PDF from a host that is not allowed is handled like an external app link: both
            // callbacks are called, in this order.
            case ExternalApp:
                client.onExternalAppUrl(uri);
                client.onExternalAppLaunched(uri);
                return true;
            case LoginRedirect:
                client.onLoginRedirect();
                return true;
            default:
                // Reached for UrlClass.Error, which means no scheme or no host.
                client.onLoadFailed();
                return true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        client.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        client.onPageFinished(url);
    }

    /**
     * A failed page (not a part of it) is an error; an aborted one, shown as an unknown error, was canceled.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors in images, scripts and other subresources are ignored; only the top-level page
        // reports.
        if (request.isForMainFrame()) {
            // An unknown error code is treated as a canceled load, not a failure.
            if (error.getErrorCode() == ERROR_UNKNOWN) {
                client.onPageLoadCanceled();
            } else {
                client.onPageLoadError();
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The content length is not passed on.
        client.onDownloadRequested(new FileDownloadArgs(url, userAgent, contentDisposition, mimetype));
    }

    /**
     * A page (not a part of one) of an allowed host is fetched here with the extra header fields,
     * which the WebView cannot add to the requests it makes itself; anything else is left to the WebView.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Map<String, String> extra;
        synchronized (this) {
            // A copy is taken under the lock so the network fetch below runs without holding it;
            // the WebView calls this method on a background thread.
            extra = new HashMap<>(headers);
        }
        Uri uri = request.getUrl();
        UrlClass urlClass = classifyUrl(uri);
        // Anything other than a top-level GET to the MyChart host or an allowed host returns null,
        // and the WebView loads it itself. When no header fields have been added there is nothing
        // to add, so that also returns null.
        if (extra.isEmpty() || !request.isForMainFrame() || !"GET".equalsIgnoreCase(request.getMethod())
                || (urlClass != UrlClass.MyChartWebsite && urlClass != UrlClass.OtherAllowedWebsite)) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            // Redirects are not followed here, so a 3xx status reaches the check below.
            connection.setInstanceFollowRedirects(false);
            // The WebView's own request headers go in first, the extra fields replace any with the
            // same name, and the Cookie field is set last.
            Map<String, String> fields = new HashMap<>(request.getRequestHeaders());
            fields.putAll(extra);
            // HttpURLConnection does not read the WebView's cookie store, so the session cookies
            // are copied in by hand.
            String cookies = CookieManager.getInstance().getCookie(uri.toString());
            if (cookies != null) {
                fields.put("Cookie", cookies);
            }
            for (Map.Entry<String, String> field : fields.entrySet()) {
                connection.setRequestProperty(field.getKey(), field.getValue());
            }
            int status = connection.getResponseCode();
            if (status >= 300 && status < 400) {
                // the WebView follows the redirect itself, so that a login redirect is seen
                connection.disconnect();
                return null;
            }
            // For 4xx and 5xx the error stream is used, because getInputStream throws for those
            // codes; the WebView then shows the server's error page.
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String contentType = connection.getContentType();
            // For example, "text/html; charset=ISO-8859-1" gives the MIME type "text/html" and the
            // encoding "ISO-8859-1"; without a Content-Type the page is taken as UTF-8 HTML.
            String mimeType = contentType == null ? "text/html" : contentType.split(";")[0].trim();
            String encoding = contentType != null && contentType.toLowerCase(Locale.US).contains("charset=")
                    ? contentType.substring(contentType.toLowerCase(Locale.US).indexOf("charset=") + 8).trim() : "UTF-8";
            Map<String, String> responseHeaders = new HashMap<>();
            // HttpURLConnection stores the status line under a null key, which is skipped; a
            // repeated field keeps only its first value.
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    responseHeaders.put(field.getKey(), field.getValue().get(0));
                }
            }
            // WebResourceResponse rejects an empty reason phrase, so "OK" is used when the server
            // sends none.
            String reason = StringUtils.isBlank(connection.getResponseMessage()) ? "OK" : connection.getResponseMessage();
            return new WebResourceResponse(mimeType, encoding, status, reason, responseHeaders, body);
        } catch (Exception e) {
            // On any failure the WebView loads the page itself, without the extra fields.
            return null;
        }
    }

    /**
     * Locked because classifyUrl also runs from shouldInterceptRequest on the WebView's background
     * thread.
     */
    private synchronized boolean isAllowedHost(String host) {
        return allowedHosts.contains(host.toLowerCase(Locale.US));
    }

    /**
     * The MyChart website is on the server of the signed-in user, or of the app's setting.
     */
    private static boolean isMyChartHost(String host) {
        OrganizationContext context = ContextProvider.getInstance().getCurrentContext();
        String userUrl = context instanceof UserContext && ((UserContext) context).getUser() != null
                ? ((UserContext) context).getUser().getWebServiceUrl(UrlType.Interconnect) : null;
        // equalsIgnoreCase(null) is false, so a missing user address falls through to the app's
        // configured address; if neither exists, no host matches.
        return host.equalsIgnoreCase(hostOf(userUrl)) || host.equalsIgnoreCase(hostOf(UrlProvider.getInstance().getUrl(UrlType.Interconnect)));
    }

    private static String hostOf(String url) {
        // A blank address gives null, which matches no host.
        return StringUtils.isBlank(url) ? null : Uri.parse(url).getHost();
    }
}
