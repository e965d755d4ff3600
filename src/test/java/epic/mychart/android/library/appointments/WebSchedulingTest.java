/*
 * Checks the web scheduling activity: which server page each factory intent loads, what a
 * completed workflow does, how back presses and link clicks are handled, and how the local server
 * answers direct page requests. Setup signs in, waits for the login screen to finish, and removes
 * the starts that sign-in left queued, so later queue reads see only the tests' own starts. Each
 * page load is checked for its URL under Scheduling/0/, for the auth header built from the stored
 * token, and, by fetching it over HTTP, for a heading that names the page path.
 */
package epic.mychart.android.library.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.IAppointmentComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import epic.mychart.android.library.R;
import epic.mychart.android.library.campaigns.CampaignCard;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.TokenStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebSchedulingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void signIn() {
        server = TestSession.startServer();
        LoginActivity login = TestSession.signIn("demo", "demo-password");
        TestSession.idleUntil(login::isFinishing);
        shadowOf(login).getNextStartedActivity(); // the home screen sign-in opened
        // Also takes the next start-for-result entry off the login screen's queue.
        shadowOf(login).getNextStartedActivityForResult();
    }

    @After
    public void stop() {
        TestSession.stop();
    }

    @Test
    public void eachIntentLoadsThePageOfItsModeAndAnUnknownModeLoadsNothing() throws Exception {
        // The JSON uses single-quoted names, which Gson's fromJson accepts because it reads
        // leniently.
        CampaignCard card = new Gson().fromJson("{'CampaignID':'C7','Details':{'Workflow':'flu','RfvID':'R3'}}", CampaignCard.class);
        // Query suffix that every expected page URL ends with.
        String d = "supportsmobilebannerlinks=1&skipmobilelogout=1";
        // LinkedHashMap keeps insertion order, so the pages are checked in the order listed. The
        // Intent keys compare by identity.
        Map<Intent, String> pages = new LinkedHashMap<>();
        pages.put(WebSchedulingActivity.createIntent(app), "Ticket?" + d);
        pages.put(WebSchedulingActivity.createTicketIntent(app, "T1", "M1", "tok", null), "MessageAppointmentMake?ticketId=T1&mid=M1&task=tok&" + d);
        // A message intent for another organization appends xorgid with that organization's id.
        pages.put(WebSchedulingActivity.createMessageIntent(app, "M2", "tok2", new OrganizationInfo("ORG2", "Riverside Clinic", true)),
                "MessageAppointmentMake?mid=M2&task=tok2&" + d + "&xorgid=ORG2");
        // An active provider leads to direct scheduling; an inactive one leads to an appointment
        // request.
        pages.put(WebSchedulingActivity.createCareTeamIntent(app, provider(true)), "CareTeamDirectScheduling?prov=PROV1&" + d);
        pages.put(WebSchedulingActivity.createCareTeamIntent(app, provider(false)), "CareTeamApptRequest?prov=PROV1&" + d);
        // The topic's space is percent-encoded as %20. With false passed, dontEncryptTopic is
        // present with an empty value.
        pages.put(WebSchedulingActivity.createProcedureIntent(app, "RFV9", "Knee pain", false),
                "Scheduling?rfvId=RFV9&workflow=procedure&topic=Knee%20pain&dontEncryptTopic=&" + d);
        // With null as the last argument, the reschedule URL carries only the csn.
        pages.put(WebSchedulingActivity.createRescheduleIntent(app, "CSN5", null), "Reschedule?csn=CSN5&" + d);
        // The card's Workflow, RfvID and CampaignID become workflow, selRfvId and campaignID, and
        // rfvStep=hide is added.
        pages.put(WebSchedulingActivity.createCampaignIntent(app, card), "Scheduling?workflow=flu&selRfvId=R3&rfvStep=hide&campaignID=C7&" + d);
        for (Map.Entry<Intent, String> page : pages.entrySet()) {
            WebSchedulingActivity activity = Robolectric.buildActivity(WebSchedulingActivity.class, page.getKey()).setup().get();
            ShadowWebView web = shadowOf(webView(activity));
            assertEquals(server.getBaseUrl() + "Scheduling/0/" + page.getValue(), web.getLastLoadedUrl());
            assertEquals("MyChart " + TokenStore.getToken(), web.getLastAdditionalHttpHeaders().get("Authorization"));
            // Fetches the page over HTTP with the same headers. The expected heading is the page
            // path up to its '?', for example Scheduling/0/Ticket.
            String body = fetch(web.getLastLoadedUrl(), web.getLastAdditionalHttpHeaders());
            assertTrue(body, body.contains("<h1>Scheduling/0/" + page.getValue().substring(0, page.getValue().indexOf('?')) + "</h1>"));
        }
        assertEquals("Reschedule Appointment", Robolectric.buildActivity(WebSchedulingActivity.class,
                WebSchedulingActivity.createRescheduleIntent(app, "CSN5", null)).setup().get().getTitle().toString());
        // Direct requests: an unknown page gives 404, Reschedule with no query gives 400, and an
        // unrecognized token gives 401.
        assertEquals(404, status(server.getBaseUrl() + "Scheduling/0/Unknown", TokenStore.getToken()));
        assertEquals(400, status(server.getBaseUrl() + "Scheduling/0/Reschedule", TokenStore.getToken()));
        assertEquals(401, status(server.getBaseUrl() + "Scheduling/0/Ticket", "stolen"));

        // A mode value that no factory produces loads no URL and shows the unknown-mode dialog;
        // its positive button finishes the activity.
        Intent unknown = new Intent(app, WebSchedulingActivity.class).putExtra(
                "epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", 42);
        WebSchedulingActivity activity = Robolectric.buildActivity(WebSchedulingActivity.class, unknown).setup().get();
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.wp_javascript_webview_unknown_mode), shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idleUntil(activity::isFinishing);
    }

    @Test
    public void completedWorkflowRefreshesAndOpensTheVisitOrReturnsTheRescheduledOne() {
        // A one-element array lets the anonymous receiver increment a counter declared in the
        // method.
        int[] refreshes = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes[0]++;
            }
        }, new IntentFilter("MyChartWebViewFragmentManager.ACTION_REFRESH"));
        WebSchedulingActivity activity = Robolectric.buildActivity(WebSchedulingActivity.class, WebSchedulingActivity.createIntent(app)).setup().get();
        WebView webView = webView(activity);
        String page = shadowOf(webView).getLastLoadedUrl();
        // A plain page finish, without workflowcomplete, leaves the activity open.
        finishPage(webView, page);
        assertFalse(activity.isFinishing());
        // A completed apptmake workflow refreshes once, shows the scheduled toast, finishes,
        // requests alerts, and starts visit details for eCSN E123.
        finishPage(webView, page + "&workflowcomplete=1&mode=apptmake&apptcount=2&eCSN=E123");
        TestSession.idleUntil(() -> refreshes[0] == 1);
        assertEquals("Your appointments are scheduled.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        TestSession.idleUntil(() -> server.getRequests().stream().anyMatch(r -> "api_2016/0/Alerts/GetAlerts".equals(r.path())));

        Intent visit = shadowOf(activity).getNextStartedActivity();
        ComponentActivity details = Robolectric.buildActivity(ComponentActivity.class, visit).setup().get();
        ShadowWebView detailsPage = shadowOf(((MyChartWebViewFragment) details.getShownFragment()).getWebView());
        TestSession.idleUntil(() -> detailsPage.getLastLoadedUrl() != null);
        assertTrue(detailsPage.getLastLoadedUrl(), detailsPage.getLastLoadedUrl().startsWith(server.getBaseUrl() + "mobile/visitdetails?eCSN=E123&"));

        // Toasts are reset so the reschedule case can assert that none was shown.
        ShadowToast.reset();
        WebSchedulingActivity reschedule = Robolectric.buildActivity(WebSchedulingActivity.class,
                WebSchedulingActivity.createRescheduleIntent(app, "CSN5", null)).setup().get();
        // A completed reschedule also refreshes but shows no toast. It returns RESULT_OK with the
        // new csn as the eCSN extra and starts nothing.
        finishPage(webView(reschedule), server.getBaseUrl() + "Scheduling/0/Reschedule?workflowcomplete=1&csn=CSN6");
        TestSession.idleUntil(() -> refreshes[0] == 2);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(reschedule.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reschedule).getResultCode());
        assertEquals("CSN6", shadowOf(reschedule).getResultIntent().getStringExtra("eCSN"));
        assertNull(shadowOf(reschedule).getNextStartedActivity());
    }

    @Test
    public void backClicksTheCalendarElseLeavesAndLinksGoWhereTheyBelong() {
        // Before any page has finished loading, back simply finishes the activity.
        WebSchedulingActivity notLoaded = Robolectric.buildActivity(WebSchedulingActivity.class, WebSchedulingActivity.createIntent(app)).setup().get();
        notLoaded.onBackPressed();
        assertTrue(notLoaded.isFinishing());

        WebSchedulingActivity activity = Robolectric.buildActivity(WebSchedulingActivity.class, WebSchedulingActivity.createIntent(app)).setup().get();
        WebView webView = webView(activity);
        ShadowWebView web = shadowOf(webView);
        finishPage(webView, web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        // A link to the server is overridden and reloaded in place with providerbio=true and the
        // auth header. An outside https link gets the same flag but opens in another activity, a
        // tel link is handed on unchanged, and the uppercase custom-scheme link starts a
        // ComponentActivity.
        String serverPage = server.getBaseUrl() + "Scheduling/0/Scheduling?dept=1";
        assertTrue(client.shouldOverrideUrlLoading(webView, serverPage));
        assertEquals(serverPage + "&providerbio=true", web.getLastLoadedUrl());
        assertEquals("MyChart " + TokenStore.getToken(), web.getLastAdditionalHttpHeaders().get("Authorization"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/bio"));
        assertEquals("https://example.org/bio?providerbio=true", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5551234"));
        assertEquals("tel:5551234", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "EPICHTTP://appointments?dept=5"));
        assertEquals(ComponentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back asks the page, through the Android JavaScript interface, whether a #calendar
        // element exists. findElement(1) makes the activity run its calendar click script and stay
        // open; findElement(0) lets it finish.
        WebSchedulingActivity.JavaScriptInterface android = (WebSchedulingActivity.JavaScriptInterface) web.getJavascriptInterface("Android");
        activity.onBackPressed();
        assertEquals("javascript:(function(){Android.findElement($('#calendar').length);})()", web.getLastEvaluatedJavascript());
        android.findElement(1);
        TestSession.idleUntil(() -> web.getLastEvaluatedJavascript().equals(activity.calendarClickScript));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        android.findElement(0);
        TestSession.idleUntil(activity::isFinishing);
    }

    /**
     * Provider with the fixed id PROV1 and another organization; its active flag chooses which
     * scheduling page opens.
     */
    private static IAppointmentComponentAPI.IAppointmentProvider provider(boolean active) {
        return new IAppointmentComponentAPI.IAppointmentProvider() {
            public String getId() { return "PROV1"; }
            public boolean isActive() { return active; }
            public PEOrganizationInfo getOrganization() { return new PEOrganizationInfo("ORG2", "Riverside Clinic", "", 0, true); }
        };
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.wp_javascript_webview);
    }

    /**
     * Calls onPageFinished on the installed client directly, as if the web view had finished
     * loading url.
     */
    private static void finishPage(WebView webView, String url) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /**
     * Opens a real connection with the given headers and reads the whole body as UTF-8. A 4xx or
     * 5xx status makes getInputStream throw IOException.
     */
    private static String fetch(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(connection::setRequestProperty);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns only the status code, so error responses are read without an exception.
     */
    private static int status(String url, String ticket) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Authorization", "MyChart " + ticket);
        return connection.getResponseCode();
    }
}
