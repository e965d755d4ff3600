/*
 * Robolectric tests that drive the education book reader and its web pages end to end against the
 * stub server. A book is first fetched from the book list, then a BookFragment is shown inside a
 * ComponentActivity built from an intent. The tests work the reader by clicking buttons, moving
 * the seek bar, picking from the contents dialog and simulating link loads in the page's WebView.
 * Helpers wait on the main looper or on the server's recorded requests and JSON store, whose
 * encounter record can be locked to make saves fail. Covered paths include page navigation across
 * recreation, saving page statuses with retries, deep links, workflow completion and a load error.
 */
package com.brivitra.patientengagement.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEEncounter;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.AlertUtil;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.education.book.BookFragment;
import com.brivitra.patientengagement.education.book.TableOfContentsFragment;
import com.brivitra.patientengagement.education.enums.PageStatus;
import com.brivitra.patientengagement.education.models.BookInfo;
import com.brivitra.patientengagement.education.models.BookResult;
import com.brivitra.patientengagement.education.views.EducationWebViewFragmentManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.testsupport.TestSession;
import stubserver.Request;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EducationBookTest {
    private StubServer server;
    private Context app;

    /**
     * Runs before every test: the stub server starts first, then the demo account signs in against
     * it.
     */
    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        server = TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
    }

    @After
    public void stop() {
        TestSession.stop();
    }

    @Test
    public void readsABookPageByPageAndThroughItsContents() {
        PatientContext patient = patient();
        // The heart book, opened for the patient context, starts on the first of its three pages.
        ActivityController<ComponentActivity> controller = show(BookFragment.newInstance(book(patient, "BK-HEART"), patient, "Heart"));
        BookFragment book = (BookFragment) controller.get().getShownFragment();
        View back = book.getView().findViewById(R.id.wp_education_book_pageflipbackbutton);
        View forward = book.getView().findViewById(R.id.wp_education_book_pageflipforwardbutton);
        ShadowWebView web = shadowOf(webFragment(book).getWebView());
        // A patient book's first page loads with response button style 0 and point status 0, and
        // back is disabled on page one.
        assertPage(book, web, "IED-201&ResponseButtonStyle=0&PointStatus=0", "Page 1 of 3");
        assertFalse(back.isEnabled());

        forward.performClick();
        assertPage(book, web, "IED-202", "Page 2 of 3");
        assertTrue(back.isEnabled());
        SeekBar seekBar = book.getView().findViewById(R.id.wp_education_book_seekbar);
        // The page turns on onStopTrackingTouch, which a programmatic setProgress does not
        // trigger, so the test calls the listener itself. Progress is zero-based, so 2 selects
        // page 3 of 3.
        seekBar.setProgress(2);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertPage(book, web, "IED-203", "Page 3 of 3");
        // Forward is disabled on the last page, just as back is on the first.
        assertFalse(forward.isEnabled());

        // The contents dialog lists the three page titles in order. Picking the first jumps back
        // to page 1 and removes the dialog fragment.
        shadowOf(controller.get()).clickMenuItem(R.id.wp_education_book_menu_contents);
        AlertDialog contents = contents(book);
        assertEquals("[What is heart failure?, Your medicines, Daily weight checks]", items(contents));
        shadowOf(contents).clickOnItem(0);
        assertPage(book, web, "IED-201", "Page 1 of 3");
        assertNull(book.getChildFragmentManager().findFragmentByTag("TableOfContents"));
        assertFalse(back.isEnabled());

        // turned to page 2 and rotated: the new reader shows that page from the data its view models kept
        forward.performClick();
        controller.recreate();
        BookFragment rotated = (BookFragment) controller.get().getShownFragment();
        assertPage(rotated, shadowOf(webFragment(rotated).getWebView()), "IED-202", "Page 2 of 3");
    }

    @Test
    public void encounterBookSavesPageStatusesRetryingAfterAFailureAndShowsThemOnReload() {
        // The encounter built here has id CSN-5001, the record that setLocked and stored use on
        // the server.
        EncounterContext encounter = encounter(patient());
        BookInfo surgery = book(encounter, "BK-SURGERY");
        ActivityController<ComponentActivity> controller = show(BookFragment.newInstance(surgery, encounter, "Surgery"));
        BookFragment book = (BookFragment) controller.get().getShownFragment();
        WebView webView = webFragment(book).getWebView();
        // An encounter book loads with response button style 2, and with nothing saved yet the
        // first page has point status 0.
        assertPage(book, shadowOf(webView), "IED-301&ResponseButtonStyle=2&PointStatus=0", "Page 1 of 2");
        // never opened: the contents open by themselves
        AlertDialog contents = contents(book);
        // Each entry shows the page title and, on a second line, the page's response state.
        assertEquals("[Caring for your incision\nNo response, Managing pain\nNo response]", items(contents));
        shadowOf(contents).clickOnItem(0);
        idle();

        // the page's "I understand" link, while another user holds the encounter
        setLocked(true);
        // Appending result=understand to the loaded URL mimics tapping the page's answer link; the
        // client claims that load by returning true.
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page + "&result=understand"));
        idle();
        // The page is marked Done locally even though the server is locked.
        assertEquals(PageStatus.Done, book.getPageList().getPages().get(0).getStatus());
        // Pausing the activity sends the statuses. While the encounter is locked the test waits
        // for a second attempt before unlocking, which proves the retry, then waits for the status
        // to be stored.
        controller.pause();
        TestSession.idleUntil(() -> saves().size() == 2);
        setLocked(false);
        TestSession.idleUntil(() -> stored("PG-S1") != null);
        // Every attempt, including the one that failed, sends the same single entry: PG-S1 with
        // status 2, which the reload below shows as Done.
        for (Request save : saves()) {
            assertEquals("[{\"PageID\":\"PG-S1\",\"Status\":\"2\"}]", save.json().get("Statuses").toString());
        }
        controller.stop().destroy();
        // Count of saves so far, kept so the reopened book can be shown to add exactly one.
        int saved = saves().size();

        ActivityController<ComponentActivity> reload = show(BookFragment.newInstance(surgery, encounter, "Surgery"));
        BookFragment again = (BookFragment) reload.get().getShownFragment();
        // The reopened page's URL now carries point status 2 from the stored save, and this time
        // the contents do not open by themselves.
        assertPage(again, shadowOf(webFragment(again).getWebView()), "IED-301&ResponseButtonStyle=2&PointStatus=2", "Page 1 of 2");
        assertEquals(PageStatus.Done, again.getPageList().getPages().get(0).getStatus());
        assertNull(again.getChildFragmentManager().findFragmentByTag("TableOfContents"));
        // an answer in the reopened book is saved once: the closed reader no longer hears it
        WebView reopened = webFragment(again).getWebView();
        shadowOf(reopened).getWebViewClient().shouldOverrideUrlLoading(reopened, shadowOf(reopened).getLastLoadedUrl() + "&result=read");
        // Once the first new save arrives, the test idles one more second of wall-clock time. A
        // duplicate save from the closed reader would have time to show up within it.
        TestSession.idleUntil(() -> saves().size() > saved);
        long end = System.currentTimeMillis() + 1000;
        TestSession.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(saved + 1, saves().size());
    }

    @Test
    public void educationLinksOpenPagesAskQuestionsAndCompleteTheWorkflow() {
        PatientContext patient = patient();
        ActivityController<ComponentActivity> controller = show(BookFragment.newInstance(book(patient, "BK-HEART"), patient, "Heart"));
        BookFragment book = (BookFragment) controller.get().getShownFragment();
        MyChartWebViewFragment page = webFragment(book);
        assertPage(book, shadowOf(page.getWebView()), "IED-201", "Page 1 of 3");
        String other = server.getBaseUrl() + "mobile/heartdiet"; // a link to another page of the site
        // A link to another page of the same site is intercepted and opened as a drill-down
        // fragment in the same activity, which can then navigate back.
        assertTrue(shadowOf(page.getWebView()).getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), other));
        idle();
        MyChartWebViewFragment drilldown = (MyChartWebViewFragment) controller.get().getShownFragment();
        assertEquals(other, shadowOf(drilldown.getWebView()).getLastLoadedUrl());
        assertTrue(controller.get().canNavigateBack());
        // a page with no URL parameters still opens the clicked address
        ActivityController<ComponentActivity> bare = showFragment(MyChartWebViewFragment.class, MyChartWebViewFragment.newInstance(
                (MyChartWebArgs) null, new EducationWebViewFragmentManager(), "Heart", MyChartWebViewFragment.ButtonStyle.CLOSE));
        // With null web args and a default manager, an intercepted address is still loaded exactly
        // as given.
        assertTrue(((MyChartWebViewFragment) bare.get().getShownFragment()).shouldOverrideUrl(Uri.parse(other), true));
        idle();
        assertEquals(other, shadowOf(((MyChartWebViewFragment) bare.get().getShownFragment()).getWebView()).getLastLoadedUrl());

        // a to-do's education page asks a question through the app's deep link
        MyChartWebArgs args = new MyChartWebArgs(patient, patient, "patienteducation", Collections.singletonList(new Parameter("iedID", "IED-201")));
        // The manager's title becomes the subject of the question message checked below.
        EducationWebViewFragmentManager manager = new EducationWebViewFragmentManager(true, "Living with heart failure", patient, "TASK-1", "66000");
        ActivityController<ComponentActivity> todo = showFragment(MyChartWebViewFragment.class,
                MyChartWebViewFragment.newInstance(args, manager, "Heart", MyChartWebViewFragment.ButtonStyle.CLOSE));
        WebView webView = ((MyChartWebViewFragment) todo.get().getShownFragment()).getWebView();
        TestSession.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();
        // result=questions starts a new activity, which the test builds from the next started
        // intent so it can inspect what that activity loads.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + "&result=questions"));
        ActivityController<ComponentActivity> ask = Robolectric.buildActivity(ComponentActivity.class,
                shadowOf(todo.get()).getNextStartedActivity()).setup();
        WebView askView = ((MyChartWebViewFragment) ask.get().getShownFragment()).getWebView();
        TestSession.idleUntil(() -> shadowOf(askView).getLastLoadedUrl() != null);
        String askUrl = shadowOf(askView).getLastLoadedUrl();
        // The subject is form-encoded, so the spaces in the title appear as plus signs.
        assertTrue(askUrl, askUrl.contains("mobile/medadvice?") && askUrl.contains("subject=Question+about+Living+with+heart+failure")
                && askUrl.contains("fromActivity=4"));

        // without a deep link to open, an alert tells the patient instead
        ComponentAPIProvider.getInstance().register(ComponentAPIKey.DeepLinkManager, null);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + "&result=questions");
        idle();
        Fragment alert = todo.get().getSupportFragmentManager().findFragmentByTag(AlertUtil.AlertDialogFragment.class.getName());
        assertNotNull(alert);
        assertEquals(app.getString(R.string.wp_education_web_questions_title),
                shadowOf((AlertDialog) ((AlertUtil.AlertDialogFragment) alert).getDialog()).getTitle().toString());

        // A completed-workflow link triggers a JavaScript evaluation whose callback the test then
        // answers; given that answer, the activity finishes.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + "&result=read&moworkflow=complete"));
        idle();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null"); // the page gives no exit path
        idle();
        assertTrue(todo.get().isFinishing());
    }

    @Test
    public void loadErrorIsReportedByTheHost() {
        PatientContext patient = patient();
        // the patient's own book is not one of the encounter's: the server refuses its contents
        ActivityController<ComponentActivity> controller = show(BookFragment.newInstance(book(patient, "BK-HEART"), encounter(patient), "Surgery"));
        // The host activity closes and shows the generic server error as a toast.
        TestSession.idleUntil(() -> controller.get().isFinishing());
        assertEquals(app.getString(R.string.wp_generic_servererror), ShadowToast.getTextOfLatestToast());
    }

    private static PatientContext patient() {
        // The current context is the signed-in patient's, cast to PatientContext.
        return (PatientContext) ContextProvider.getInstance().getCurrentContext();
    }

    private static EncounterContext encounter(PatientContext patient) {
        // Encounter CSN-5001 with no URL of its own, the same id the server store uses for locking
        // and for statuses.
        IPEEncounter encounter = new IPEEncounter() {
            public String getId() { return "CSN-5001"; }
            public String getIdType() { return "CSN"; }
            public String getWebServiceUrl(UrlType targetType) { return null; }
        };
        return ContextProvider.getInstance().getEncounterContexts(patient.getOrganization(), patient.getUser(),
                patient.getPatient(), Collections.singletonList(encounter)).get(0);
    }

    /** The book as the patient's (or encounter's) list of books has it. */
    private static BookInfo book(PatientContext context, String titleId) {
        // The completion lambda writes into an AtomicReference because a captured local must be
        // effectively final.
        AtomicReference<BookResult> books = new AtomicReference<>();
        EducationService.getInstance().getBooks(context).setOnCompleteListener(books::set).run();
        TestSession.idleUntil(() -> books.get() != null);
        // Picks the book out of the fetched list by its title id.
        return books.get().getBookInfo(titleId);
    }

    private ActivityController<ComponentActivity> show(BookFragment fragment) {
        return showFragment(BookFragment.class, fragment);
    }

    private ActivityController<ComponentActivity> showFragment(Class<? extends Fragment> type, Fragment fragment) {
        // The activity receives only the fragment class and its arguments. The shown fragment is
        // therefore a new instance built from them, not the object passed in.
        return Robolectric.buildActivity(ComponentActivity.class, ComponentActivity.makeIntent(app, type, fragment.getArguments())).setup();
    }

    private static MyChartWebViewFragment webFragment(BookFragment book) {
        // The page's web view fragment is a child of the reader, found by its container id.
        return (MyChartWebViewFragment) book.getChildFragmentManager().findFragmentById(R.id.wp_education_book_webviewfragment);
    }

    private void assertPage(BookFragment book, ShadowWebView web, String iedId, String label) {
        // Waits until the web view loads an education page whose URL contains the given id text,
        // then checks the page label. The match is by substring, so further parameters may follow
        // the id.
        TestSession.idleUntil(() -> web.getLastLoadedUrl() != null && web.getLastLoadedUrl().contains("mobile/patienteducation?iedID=" + iedId));
        assertEquals(label, ((TextView) book.getView().findViewById(R.id.wp_education_book_pageindex)).getText().toString());
    }

    private static AlertDialog contents(BookFragment book) {
        // Waits for the dialog fragment tagged TableOfContents, which may only be added after
        // pending work runs.
        TestSession.idleUntil(() -> book.getChildFragmentManager().findFragmentByTag("TableOfContents") != null);
        return (AlertDialog) ((TableOfContentsFragment) book.getChildFragmentManager().findFragmentByTag("TableOfContents")).getDialog();
    }

    private static String items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        // List.toString gives the bracketed, comma-separated form that the assertions compare
        // against.
        return items.toString();
    }

    private void setLocked(boolean locked) {
        // Changes the encounter record under the store's lock, the same way the tests' other store
        // reads are done.
        server.getStore().locked(() -> {
            server.getStore().find("educationEncounters", "id", "CSN-5001").addProperty("locked", locked);
            return null;
        });
    }

    private List<Request> saves() {
        List<Request> saves = new ArrayList<>();
        for (Request request : server.getRequests()) {
            // Requests with no path are skipped; only point-status updates count as saves.
            if (request.path() != null && request.path().endsWith("Education/UpdatePointStatuses")) {
                saves.add(request);
            }
        }
        return saves;
    }

    private String stored(String pageId) {
        // Returns the stored status as JSON text, or null while no statuses have been saved.
        return server.getStore().locked(() -> {
            JsonObject statuses = server.getStore().root().getAsJsonObject("educationStatuses");
            return statuses == null || statuses.getAsJsonObject("CSN-5001").get(pageId) == null ? null
                    : statuses.getAsJsonObject("CSN-5001").get(pageId).toString();
        });
    }

    private static void idle() {
        // Runs only the tasks already queued on the main looper; work that must reach the server
        // is awaited with TestSession.idleUntil instead.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
