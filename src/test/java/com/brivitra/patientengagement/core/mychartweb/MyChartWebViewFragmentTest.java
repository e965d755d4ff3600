/*
 * Opens the web view fragment in a ComponentActivity after signing in, and checks how it reaches
 * server pages. The checks cover the web-session calls made before an authenticated page, the
 * headers sent with pages and downloads, direct URLs that need no session, and offers to use the
 * browser. They also cover the network error dialog, file choosing and PDF links. The tests drive
 * the fragment's WebViewClient, WebChromeClient and download listener by hand through
 * ShadowWebView, and read what reached the server from its recorded requests. answerPage replies
 * to the fragment's evaluateJavascript questions and remembers the last callback it answered.
 */
package com.brivitra.patientengagement.core.mychartweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import com.brivitra.patientengagement.core.R;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.pdfviewer.PdfFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.testsupport.TestSession;
import stubserver.Request;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyChartWebViewFragmentTest {
    private StubServer server;
    private Context app;
    /**
     * Holds the last evaluateJavascript callback answerPage answered. It is kept across calls so a
     * callback still reported as the latest is not answered twice.
     */
    private ValueCallback<String> answered;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        server = TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
        // Drains every activity the sign-in started, so later getNextStartedActivity checks see
        // only what the web page starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen sign-in opened
        }
    }

    @After
    public void stop() {
        TestSession.stop();
    }

    @Test
    public void authenticatedPageLoadsWithItsHeadersAndClosesByMenuOrBack() throws Exception {
        // Builds the fragment for a page mode with one parameter, which must then appear in the
        // query of the loaded address.
        ActivityController<ComponentActivity> first = show(webArgs("askquestion", null, new Parameter("subject", "Refill")));
        ShadowWebView web = loaded(first.get());
        String url = web.getLastLoadedUrl();
        // The parameter comes first in the query and the login token after it. The message
        // argument prints the address if the check fails.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "mobile/askquestion?subject=Refill&token="));
        // Before the load, exactly three web-session calls reached the server, in this order.
        assertEquals("[Start, GetMyChartUrl, GetLoginToken]", calls("WebSession/").toString());
        // Takes the extra headers the web view loaded with. Fetching the address with them returns
        // a page that echoes the subject parameter.
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertTrue(headers.containsKey("X-Epic-WebSession"));
        assertTrue(fetch(url, headers).contains("<li>subject = Refill</li>"));

        ((MyChartJavascriptInterface) web.getJavascriptInterface("Android")).updateTitle("Ask a Question");
        idle();
        assertEquals("Ask a Question", first.get().getTitle().toString());
        // Closing from the menu waits on the page's JavaScript answer, and the host is finishing
        // once answerPage has replied.
        shadowOf(first.get()).clickMenuItem(R.id.wp_mychartweb_close);
        answerPage(web);
        assertTrue(first.get().isFinishing());

        // the web session is logged in now: the page's address needs no token
        ActivityController<ComponentActivity> second = show(webArgs("askquestion", null));
        web = loaded(second.get());
        assertEquals(server.getBaseUrl() + "mobile/askquestion", web.getLastLoadedUrl());
        // that address starts loading, then bounces to login: the app logs the web session in again with a token
        WebView view = fragment(second.get()).getWebView();
        // Starts the page in the client before the bounce, as a real load would.
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        // A true result means the client handles the login address itself instead of letting the
        // web view load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, server.getBaseUrl() + "authentication/login"));
        // Copied into an effectively final variable so the lambda can read it, since web was
        // reassigned above.
        ShadowWebView again = web;
        TestSession.idleUntil(() -> again.getLastLoadedUrl().contains("token="));
        // One token request per login of the web session: the first page and this re-login.
        assertEquals(2, calls("WebSession/GetLoginToken").size());
        assertFalse(second.get().isFinishing());
        // Two history entries give the web view somewhere to go back to, so the first Back moves
        // within the page instead of closing the host.
        web.pushEntryToHistory("a");
        web.pushEntryToHistory("b");
        second.get().onBackPressed();
        answerPage(web);
        // One goBack and the host still open; the second Back then finishes the host.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(second.get().isFinishing());
        second.get().onBackPressed();
        answerPage(web);
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void deniedPageOffersTheBrowserAndAlwaysIsRemembered() {
        // Uses a second organization, for which the page is denied and the fragment offers the
        // browser instead.
        PEOrganizationInfo riverside = new PEOrganizationInfo("ORG2", "Riverside Clinic", "", 0, true);
        ActivityController<ComponentActivity> first = show(webArgs("appointments", riverside));
        TestSession.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Two token requests reached the server before the choice dialog showed.
        assertEquals(2, calls("WebSession/GetLoginToken").size());
        // The neutral button is the remember-always choice, and it opens the organization's
        // website in the browser.
        choice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        String website = "https://mychart.riverside.example.org/MyChart/?mode=appointments";
        assertBrowser(website, shadowOf(first.get()).getNextStartedActivity());
        // Pausing and then resuming the host, as when the browser hands control back, finishes it.
        first.pause().resume();
        assertTrue(first.get().isFinishing());

        ActivityController<ComponentActivity> second = show(webArgs("appointments", riverside));
        // With the choice remembered, the browser starts directly, and the latest dialog is still
        // the first one.
        TestSession.idleUntil(() -> shadowOf(second.get()).peekNextStartedActivity() != null);
        assertBrowser(website, shadowOf(second.get()).getNextStartedActivity());
        assertSame(choice, ShadowAlertDialog.getLatestAlertDialog());
        // Waits until the server's store, read under its lock, holds two audit entries.
        TestSession.idleUntil(() -> server.getStore().locked(() -> server.getStore().array("auditEntries").size()) == 2);
    }

    @Test
    public void directUrlLoadsWithItsHeadersWithoutSession() throws Exception {
        String url = server.getBaseUrl() + "Extensibility/Launch?source=education";
        // This parameter is sent as a request header, not in the address, as the header check
        // below shows.
        ArrayList<Parameter> parameters = new ArrayList<>(Collections.singletonList(new Parameter("X-Education-Point", "IED1")));
        // Builds a host whose fragment loads the given address directly, with no patient or web
        // session.
        ActivityController<ComponentActivity> controller = show(MyChartWebViewFragment.newInstance(new DirectUrlArgs(url, parameters)).getArguments());
        WebView webView = fragment(controller.get()).getWebView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Calls the client's request interception with a plain GET for the address, and the
        // returned response carries the page body fetched from the server.
        WebResourceResponse page = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, get(url));
        assertTrue(read(page.getData()).contains("source = education"));
        // The newest recorded request is the one made during that interception.
        Request received = server.getRequests().get(server.getRequests().size() - 1);
        assertEquals("IED1", received.header("X-Education-Point"));
        // No web-session call was made for a direct URL.
        assertTrue(calls("WebSession/").isEmpty());
    }

    @Test
    public void withoutNetworkTheErrorDialogClosesTheHost() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the fragment shows the network error dialog instead of starting
        // the session calls.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<ComponentActivity> controller = show(webArgs("askquestion", null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.wp_generic_networkerrortitle), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(calls("WebSession/").isEmpty());
    }

    @Test
    public void downloadLinkAsksThenDownloadsWithTheSessionHeaders() throws Exception {
        ActivityController<ComponentActivity> controller = show(webArgs("documents", null));
        ShadowWebView web = loaded(controller.get());
        String file = server.getBaseUrl() + "files/F1";
        // Fires the download listener as the web view would, passing address, user agent, content
        // disposition, MIME type and length.
        web.getDownloadListener().onDownloadStart(file, "MyChart test", "attachment; filename=\"visit-summary.txt\"", "text/plain", 46);
        idle();
        // Confirming the dialog hands the download to DownloadManager.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(file, request.getUri().toString());
        // Turns the request's header pairs into a map. Collectors.toMap would throw if a header
        // name repeated.
        Map<String, String> headers = request.getRequestHeaders().stream().collect(Collectors.toMap(p -> p.first, p -> p.second));
        // The session cookie and header go with the download. Fetching with the same headers
        // returns the file's text.
        assertTrue(headers.get("Cookie").contains("MyChartWebSession="));
        assertTrue(headers.containsKey("X-Epic-WebSession"));
        assertTrue(fetch(file, headers).startsWith("Visit summary for Dana Demo"));
        assertEquals(app.getString(R.string.wp_core_mychartweb_download_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileInputListsTheAllowedTypesAndCancelAnswersThePageWithNothing() {
        ActivityController<ComponentActivity> controller = show(MyChartWebViewFragment.newInstance(
                new DirectUrlArgs(server.getBaseUrl() + "Extensibility/Launch", null)).getArguments());
        WebView webView = fragment(controller.get()).getWebView();
        List<Uri[]> answers = new ArrayList<>();
        // Calls the chrome client as the page would for an input that accepts images, and
        // answers::add collects what the fragment passes back.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, acceptTypes("image/*"));
        idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(chooser).getItems()) {
            items.add(item.toString());
        }
        // For image types, the chooser lists camera, photo library and files, in that order.
        assertEquals("[Take Photo, Photo Library, Files]", items.toString());
        // Cancelling answers the page exactly once, with null.
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void pdfLinkOpensThePdfViewerAndAnotherHostAsksFirst() {
        String pageUrl = server.getBaseUrl() + "Extensibility/Launch";
        ActivityController<ComponentActivity> controller = show(MyChartWebViewFragment.newInstance(new DirectUrlArgs(pageUrl, null)).getArguments());
        WebView webView = fragment(controller.get()).getWebView();
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        // Tells the client the page started on the server's address before the links below are
        // tried.
        client.onPageStarted(webView, pageUrl, null);

        // A PDF link on the same server is handled by the client and opened in a new host that
        // shows PdfFragment.
        assertTrue(client.shouldOverrideUrlLoading(webView, server.getBaseUrl() + "files/letter.pdf"));
        Intent pdf = shadowOf(controller.get()).getNextStartedActivity();
        ComponentActivity viewer = Robolectric.buildActivity(ComponentActivity.class, pdf).setup().get();
        assertTrue(viewer.getShownFragment() instanceof PdfFragment);

        Uri other = Uri.parse("https://www.example.org/info");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the outside address so an activity exists that can handle it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, other), browser);
        assertTrue(client.shouldOverrideUrlLoading(webView, other.toString()));
        idle();
        // Nothing starts until the dialog about leaving for another host is confirmed.
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertBrowser(other.toString(), shadowOf(controller.get()).getNextStartedActivity());
        // The page's host stays open after the browser is started.
        assertFalse(controller.get().isFinishing());
    }

    /**
     * Builds arguments for an authenticated page from the current patient (given twice), the mode,
     * the parameters and an optional organization.
     */
    private Bundle webArgs(String mode, PEOrganizationInfo organization, Parameter... parameters) {
        PatientContext patient = ComponentAPIProvider.getInstance()
                .getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class).getPatientContext();
        MyChartWebArgs args = new MyChartWebArgs(patient, patient, mode, java.util.Arrays.asList(parameters), organization);
        return MyChartWebViewFragment.newInstance(args, null, "Messages", MyChartWebViewFragment.ButtonStyle.CLOSE, true).getArguments();
    }

    /**
     * Builds a host that shows a web view fragment with the arguments and takes it through create,
     * start and resume.
     */
    private ActivityController<ComponentActivity> show(Bundle arguments) {
        return Robolectric.buildActivity(ComponentActivity.class,
                ComponentActivity.makeIntent(app, MyChartWebViewFragment.class, arguments)).setup();
    }

    private static MyChartWebViewFragment fragment(ComponentActivity activity) {
        return (MyChartWebViewFragment) activity.getShownFragment();
    }

    /**
     * Waits until the web view has been told to load an address, since the session calls before it
     * run in the background.
     */
    private static ShadowWebView loaded(ComponentActivity activity) {
        ShadowWebView web = shadowOf(fragment(activity).getWebView());
        TestSession.idleUntil(() -> web.getLastLoadedUrl() != null);
        return web;
    }

    /** Answers each question the app asks the page as a page without those functions does. */
    private void answerPage(ShadowWebView web) {
        // Each round idles and answers the newest callback with "null". Since an answer may make
        // the fragment ask again, rounds repeat until no new callback appears, at most ten times.
        for (int i = 0; i < 10; i++) {
            idle();
            ValueCallback<String> callback = web.getLastEvaluatedJavascriptCallback();
            if (callback == null || callback == answered) {
                return;
            }
            answered = callback;
            callback.onReceiveValue("null");
        }
    }

    /** The calls made to the server whose paths hold the prefix, by their last path segment. */
    private List<String> calls(String prefix) {
        List<String> calls = new ArrayList<>();
        for (Request request : server.getRequests()) {
            // A path counts if it holds the prefix anywhere; for example, a path ending in
            // WebSession/Start is listed as Start.
            if (request.path() != null && request.path().contains(prefix)) {
                calls.add(request.path().substring(request.path().lastIndexOf('/') + 1));
            }
        }
        return calls;
    }

    private static void assertBrowser(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fetches straight from the server, outside the web view, to show that the given headers alone
     * get the content.
     */
    private static String fetch(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(connection::setRequestProperty);
        return read(connection.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        // Decodes the whole stream as UTF-8 text.
        return out.toString("UTF-8");
    }

    /**
     * A main-frame GET with no headers and no redirect or gesture, enough for
     * shouldInterceptRequest.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * File-chooser parameters for opening a single file of the given MIME types, with capture off.
     */
    private static WebChromeClient.FileChooserParams acceptTypes(String... types) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return types; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
    }
}
