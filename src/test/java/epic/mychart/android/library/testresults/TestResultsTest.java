/*
 * Opens TestResultDetailActivity for results served by the stub server and checks the rendered
 * sections, the scan viewers and download, the message action, and the model's XML parsing and
 * parceling. open signs in on first use within a test, builds the screen and waits until loading
 * ends. The other helpers collect views from the section container in tree order, find a scan row
 * by its label, host a started intent in ComponentActivity to read the URL its web page loads, and
 * return the newest request for a path. The server starts for each test and the session is stopped
 * after it.
 */
package epic.mychart.android.library.testresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customviews.InlineWebViewContainer;
import epic.mychart.android.library.customviews.PdfViewerActivity;
import epic.mychart.android.library.customviews.PhotoViewerActivity;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;
import stubserver.Request;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TestResultsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSession.startServer();
    }

    @After
    public void tearDown() {
        TestSession.stop();
    }

    private TestResultDetailActivity open(String resultId) {
        // Signing in happens once per test. Later opens in the same test reuse the session, as
        // with open("R2") after open("R1").
        if (AppUtils.getSignedInUser() == null) {
            TestSession.signIn("demo", "demo-password");
            // Draining the started-activity queue keeps later getNextStartedActivity calls from
            // returning what sign-in opened instead of what the result screen opened.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the home screen sign-in opened
            }
        }
        TestResultDetailActivity activity = Robolectric.buildActivity(TestResultDetailActivity.class,
                TestResultDetailActivity.makeIntent(context, resultId)).setup().get();
        // While loading, the first child of the section container is a ProgressBar, and the wait
        // ends once anything else has replaced it.
        TestSession.idleUntil(() -> !(sections(activity).getChildAt(0) instanceof ProgressBar));
        return activity;
    }

    private static ViewGroup sections(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The section container is taken as the first child of the first child of the content
        // view, so a change in the screen's layout nesting breaks every helper built on it.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * Collects matches in pre-order, a parent before its children and children in index order,
     * into the list it is given and returns that same list. isInstance also matches subclasses, so
     * asking for TextView returns Buttons too. Because texts uses the same walk, an index into
     * texts is the same index into a TextView list from find.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(sections(activity), TextView.class, new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The clickable row of the scan whose label is the text. */
    private static View scanRow(Activity activity, String label) {
        for (TextView view : find(sections(activity), TextView.class, new ArrayList<>())) {
            if (view.getId() == R.id.wp_testresult_scan_on && view.getText().toString().equals(label)) {
                // The label sits two levels below the row that takes the click.
                return (View) view.getParent().getParent();
            }
        }
        // The failure message lists every text on screen to show which labels were there.
        throw new AssertionError("no scan row " + label + " in " + texts(activity));
    }

    /** The URL the web page of the component host intent loads. */
    private static String loadedUrl(Intent intent) {
        // A fresh ComponentActivity is built from the intent, and its WebView's last loaded URL is
        // read once a load has happened.
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.wp_mychart_webview);
        TestSession.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Searches from the newest request back, so a path requested several times yields its latest
     * request. Requests without a path are skipped.
     */
    private Request last(String pathEnd) {
        List<Request> requests = server.getRequests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path() != null && requests.get(i).path().endsWith(pathEnd)) {
                return requests.get(i);
            }
        }
        throw new AssertionError("no request " + pathEnd);
    }

    @Test
    public void resultShowsEachSectionsContent() {
        TestResultDetailActivity activity = open("R1");
        assertEquals("Basic metabolic panel", activity.getTitle().toString());
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("Sodium") && texts.contains("Potassium (High)"));
        assertTrue(texts.contains("135 - 145 mmol/L") && texts.contains("Repeat in one week."));
        List<InlineWebViewContainer> values = find(sections(activity), InlineWebViewContainer.class, new ArrayList<>());
        // The second value container holds a WebView as its first child, loaded with the
        // component's HTML through loadDataWithBaseURL.
        assertEquals("<p><b>5.6 mmol/L</b></p>", shadowOf((WebView) values.get(1).getChildAt(0)).getLastLoadDataWithBaseURL().data);
        int comment = texts.indexOf("Your potassium is a little high. Please repeat the test next week.");
        // In tree order the viewed line directly follows the comment it belongs to.
        assertEquals("Viewed on 3/6/24 at 10:15 AM", texts.get(comment + 1));
        assertTrue(texts.contains("Signed by Dr. Morgan Lee\nSigned on 3/5/24 at 4:00 PM"));
        assertTrue(texts.contains("Images") && texts.contains("Scanned on Mar 5, 2024 11:00 AM"));

        String learnMore = context.getString(R.string.wp_testdetail_learn_more);
        // The learn-more link is clicked by the index of its text, which works because texts and
        // find walk the tree the same way.
        find(sections(activity), TextView.class, new ArrayList<>()).get(texts.indexOf(learnMore)).performClick();
        TestSession.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The link request sends the result ID as SourceId.
        assertEquals("R1", last("Extensibility/GetExtensibleLink").json().get("SourceId").getAsString());
        assertTrue(loadedUrl(shadowOf(activity).getNextStartedActivity()).contains("Extensibility/Launch?source=patient"));

        // A second result is opened in the same test without signing in again.
        texts = texts(open("R2"));
        assertTrue(texts.toString(), texts.contains("Cholesterol") && texts.contains(context.getString(R.string.wp_testdetail_moredatatitle)));
        // R2 has more data than it shows, and none of these optional sections or the learn-more
        // link.
        assertFalse(texts.contains("Triglycerides") || texts.contains("Images") || texts.contains("Doctor's Comments") || texts.contains("Addenda") || texts.contains(learnMore));
    }

    @Test
    public void tappedScansOpenTheirViewerOrAskToDownload() throws Exception {
        TestResultDetailActivity activity = open("R3");
        scanRow(activity, "Scanned on Jan 20, 2024 3:00 PM").performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        String pdfPath = pdf.getStringExtra("PdfViewerActivity.path");
        // The path extra points to a file written for the viewer, and its bytes start with the PDF
        // signature.
        assertTrue(new String(Files.readAllBytes(new File(pdfPath).toPath())).startsWith("%PDF"));

        scanRow(activity, "Scanned on Jan 20, 2024 3:05 PM").performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), photo.getComponent().getClassName());
        // The photo viewer takes its title from the scan's file name.
        assertEquals("Chest.png", Robolectric.buildActivity(PhotoViewerActivity.class, photo).setup().get().getTitle().toString());

        scanRow(activity, "Scanned on Jan 20, 2024 3:10 PM").performClick();
        // The third scan cannot be previewed, so instead of starting a viewer the screen asks
        // whether to download it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.wp_unable_to_preview_download), shadowOf(question).getMessage().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's work start the document picker.
        shadowOf(Looper.getMainLooper()).idle();
        // The first picker is cancelled, so the download is asked for once more below.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        scanRow(activity, "Scanned on Jan 20, 2024 3:10 PM").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals("Notes.rtf", picker.getStringExtra(Intent.EXTRA_TITLE));
        File target = new File(context.getCacheDir(), "saved.rtf");
        // Returning a file URI from the picker makes the screen write the scan's bytes to that
        // file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        assertEquals("{\\rtf1 Radiology notes}", new String(Files.readAllBytes(target.toPath())));
        // the save is logged once; the cancelled one, which came first, not at all
        TestSession.idleUntil(() -> server.getRequests().stream().anyMatch(r -> r.path().endsWith("LogDocumentAccess") && r.body().contains("Download")));
        // The count covers every request, so a log from the cancelled attempt would make it 2.
        assertEquals(1, server.getRequests().stream().filter(r -> r.path().endsWith("LogDocumentAccess") && r.body().contains("Download")).count());
    }

    @Test
    public void messageActionOpensComposeForTheRecipientsWhenAllowed() {
        TestResultDetailActivity activity = open("R1");
        // The message action is the first and only Button among the sections of R1.
        List<Button> buttons = find(sections(activity), Button.class, new ArrayList<>());
        assertEquals(context.getString(R.string.wp_testdetail_message_action), buttons.get(0).getText().toString());
        buttons.get(0).performClick();
        Uri url = Uri.parse(loadedUrl(shadowOf(activity).getNextStartedActivity()));
        // The compose page gets the recipients as comma-separated IDs in provRecip and the
        // result's title as subject.
        assertTrue(url.toString(), url.getPath().endsWith("/mobile/medicaladvice"));
        assertEquals("SER1001,POOL7", url.getQueryParameter("provRecip"));
        assertEquals("Basic metabolic panel", url.getQueryParameter("subject"));

        assertTrue(find(sections(open("R2")), Button.class, new ArrayList<>()).isEmpty());
        // Signing out makes the next open sign in again after MO_MESSAGES is removed from ORG1's
        // features. Without that feature R1 shows no message button.
        AppUtils.signOut(context, false, false);
        server.getStore().organization("ORG1").getAsJsonArray("features").remove(new JsonPrimitive("MO_MESSAGES"));
        assertTrue(find(sections(open("R1")), Button.class, new ArrayList<>()).isEmpty());
    }

    @Test
    public void resultXmlParsesAndSurvivesAParcel() throws Exception {
        // Element names vary in case (COMMENTS, comment, Comment), and some text is double
        // escaped. "&amp;amp;" reaches the model as "&amp;" after XML decoding, and the asserted
        // "Looks fine & stable" shows the model decodes it once more. BODY and the HTML
        // transcription are XML-decoded only, giving "<b>7</b>" and "<p>html report</p>". The
        // addendum text " late note " comes out trimmed.
        String xml = "<TestResultDetail><NAME>CBC</NAME><objectID>R9</objectID><Dat>6100</Dat>"
                + "<COMMENTS><comment><TEXT>Looks fine &amp;amp; stable</TEXT><ViewedDate>2024-01-02T03:04:05</ViewedDate></comment>"
                + "<Comment><ProviderID>SER1001</ProviderID><HasProviderPhotoOnBlob>true</HasProviderPhotoOnBlob></Comment></COMMENTS>"
                + "<Components><COMPONENT><name>WBC</name><BODY>&lt;b&gt;7&lt;/b&gt;</BODY><range>4-11</range><isEmphasized>true</isEmphasized></COMPONENT></Components>"
                + "<Transcriptions><Transcription><Text>plain report</Text></Transcription></Transcriptions>"
                + "<HTMLTranscriptions><Transcription><Text>&lt;p&gt;html report&lt;/p&gt;</Text></Transcription></HTMLTranscriptions>"
                + "<addenda><ADDENDUM><Text> late note </Text><NAME>Dr. Lee</NAME></ADDENDUM></addenda>"
                + "<HasScans>true</HasScans><Scans><Scan><FileName>a.pdf</FileName><FileExtension>pdf</FileExtension></Scan></Scans>"
                + "<Organization><OrganizationID>ORG2</OrganizationID><IsExternal>true</IsExternal></Organization>"
                + "<IsECG>false</IsECG></TestResultDetail>";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // parseXml is called with the parser on the root start tag, matched against the given root
        // name.
        parser.nextTag();
        TestResultDetail detail = new TestResultDetail();
        detail.parseXml(parser, "TestResultDetail");

        assertEquals("CBC", detail.getOrderName());
        assertEquals("6100", detail.getOrderDate());
        assertEquals("Looks fine & stable", detail.getComments().getItems().get(0).getText());
        // The comment has no Organization element of its own yet reports ORG2, the result's
        // organization.
        assertEquals("ORG2", detail.getComments().getItems().get(0).getOrganization().getOrganizationId());
        // The second comment has no TEXT element, so its text is null.
        assertNull(detail.getComments().getItems().get(1).getText());
        assertTrue(detail.getOrganization().isExternal());
        TestComponent component = detail.getComponents().getItems().get(0);
        assertEquals("<b>7</b>", component.getBody());
        assertTrue(component.isEmphasized());
        assertTrue(detail.hasTranscriptions() && detail.hasHtmlTranscriptions());
        assertEquals("<p>html report</p>", detail.getHtmlTranscriptions().getItems().get(0).getText());
        assertEquals("late note", detail.getAddenda().getItems().get(0).getText());
        // Only plain addenda were given, with no HTML ones.
        assertFalse(detail.hasHtmlAddenda());

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(detail, 0);
        // The read position is reset to 0 after writing, otherwise reading would start past the
        // written data.
        parcel.setDataPosition(0);
        TestResultDetail copy = parcel.readParcelable(TestResultDetail.class.getClassLoader());
        assertEquals("Looks fine & stable", copy.getComments().getItems().get(0).getText());
        // The viewed date is compared with the parsed value rather than a literal, so the check
        // does not depend on how the date is stored.
        assertEquals(detail.getComments().getItems().get(0).getViewedDate(), copy.getComments().getItems().get(0).getViewedDate());
        assertEquals("Dr. Lee", copy.getAddenda().getItems().get(0).getName());
        assertEquals("4-11", copy.getComponents().getItems().get(0).getRange());
        assertEquals("a.pdf", copy.getScans().getItems().get(0).getFileName());
        assertTrue(copy.hasScans() && copy.hasHtmlTranscriptions());
        assertNotNull(copy.getComments().getItems().get(0).getOrganization());
        // The photo ID of the second comment comes from its ProviderID element.
        assertEquals("SER1001", copy.getComments().getItems().get(1).getPhotoId());
        assertTrue(copy.getComments().getItems().get(1).hasPhotoOnBlob());
    }
}
