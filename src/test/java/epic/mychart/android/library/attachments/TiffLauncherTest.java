/*
 * Robolectric tests of the TIFF launcher, which first asks whether to preview or download.
 * Choosing preview (the negative button) finishes the screen and starts a component screen whose
 * web view loads the server's generic jump page, carrying the previewtiff link with the same
 * query. Choosing download (the positive button) opens an image/tiff save picker: cancelling it
 * ends the screen with no download logged, and accepting writes the image into the chosen file and
 * logs exactly one download. Sign-in runs before each test and the session is stopped after, and
 * launching and picker handling reuse the helpers from AttachmentLauncherTest.
 */
package epic.mychart.android.library.attachments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.testsupport.TestSession;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TiffLauncherTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void signIn() {
        server = TestSession.startServer();
        LoginActivity login = TestSession.signIn("demo", "demo-password");
        TestSession.idleUntil(login::isFinishing);
        shadowOf(login).getNextStartedActivity(); // the home screen sign-in opened
        shadowOf(login).getNextStartedActivityForResult();
    }

    @After
    public void stop() {
        TestSession.stop();
    }

    @Test
    public void previewOpensTheGenericPageWithThePreviewLink() {
        TiffLauncherActivity activity = AttachmentLauncherTest.launch(TiffLauncherActivity.class, "dcsId", "DCS3003", "org", "ORG1");
        // The choice dialog is already up when setup returns, before any download starts.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to preview or download this document?", shadowOf(choice).getMessage().toString());
        choice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSession.idleUntil(activity::isFinishing);
        // The started intent is turned into a real component screen so that its fragment's web
        // view can be inspected.
        ComponentActivity preview = Robolectric.buildActivity(ComponentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowWebView page = shadowOf(((MyChartWebViewFragment) preview.getShownFragment()).getWebView());
        // The page URL is set asynchronously after the fragment is shown, so this waits until it
        // exists.
        TestSession.idleUntil(() -> page.getLastLoadedUrl() != null);
        // The relative link, with its query in the given order, is Uri.encode'd into epichttp; the
        // trailing "&" means more parameters follow, hence startsWith; the URL is the failure
        // message.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(server.getBaseUrl()
                + "mobile/genericmojump?epichttp=" + Uri.encode("previewtiff?dcsId=DCS3003&org=ORG1") + "&"));
    }

    @Test
    public void cancellingEndsTheScreenUnloggedAndDownloadWritesTheChosenFile() throws Exception {
        // Without org, so the download path is checked with dcsId alone.
        TiffLauncherActivity cancelled = AttachmentLauncherTest.launch(TiffLauncherActivity.class, "dcsId", "DCS3003");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A cancelled picker returns RESULT_CANCELED with no data intent, and this alone must end
        // the screen.
        shadowOf(cancelled).receiveResult(AttachmentLauncherTest.picker(cancelled).intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        TiffLauncherActivity activity = AttachmentLauncherTest.launch(TiffLauncherActivity.class, "dcsId", "DCS3003");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult picker = AttachmentLauncherTest.picker(activity);
        // No MIME mapping is registered here, so the TIFF type is supplied by the launcher itself.
        assertEquals("image/tiff", picker.intent.getType());
        File chosen = File.createTempFile("chosen", ".tiff");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals("II* scanned knee image", new String(Files.readAllBytes(chosen.toPath()), StandardCharsets.UTF_8));
        assertTrue(activity.isFinishing());
        // The access-log request is sent after the screen finishes, so the server's recorded
        // requests are polled for one with a Download body.
        TestSession.idleUntil(() -> server.getRequests().stream().anyMatch(r -> r.path().endsWith("LogDocumentAccess") && r.body().contains("Download")));
        // The cancelled save, reported before this one if at all, left no entry.
        assertEquals(1, server.getRequests().stream().filter(r -> r.path().endsWith("LogDocumentAccess") && r.body().contains("Download")).count());
    }
}
