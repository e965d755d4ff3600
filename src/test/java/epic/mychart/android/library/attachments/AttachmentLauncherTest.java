/*
 * Robolectric tests of the attachment launcher screen against the stub server, each run after a
 * demo sign-in and ended by stopping the session. A document with a registered viewer app is
 * downloaded and handed to that viewer through a content URI, and the view is then recorded in the
 * server's access log. Without a viewer, the screen opens a create-document picker and writes the
 * document into the file the user returns. An unknown document ends with an alert, and a missing
 * document id ends the screen during setup. The static helpers launch and picker are shared with
 * TiffLauncherTest.
 */
package epic.mychart.android.library.attachments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.stream.Collectors;

import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.webapp.Parameter;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AttachmentLauncherTest {
    /**
     * The Robolectric application whose package manager and content resolver the activity under
     * test also uses, so changes made here reach it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void signIn() {
        // The server must run before sign-in, which talks to it, and is kept so accessLog can read
        // its store.
        server = TestSession.startServer();
        LoginActivity login = TestSession.signIn("demo", "demo-password");
        // Sign-in completes asynchronously, so the login screen finishing is the signal that the
        // session is ready.
        TestSession.idleUntil(login::isFinishing);
        shadowOf(login).getNextStartedActivity(); // the home screen sign-in opened
        // Both intents sign-in started are taken off the queue, so later getNextStartedActivity
        // calls return what the launcher starts rather than what sign-in left behind.
        shadowOf(login).getNextStartedActivityForResult();
    }

    @After
    public void stop() {
        TestSession.stop();
    }

    @Test
    public void documentOpensInAViewer() throws Exception {
        // A fake PDF viewer is registered for ACTION_VIEW with type application/pdf, so the
        // launcher finds a handler and takes the view path instead of the save path.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.pdf";
        viewer.activityInfo.name = "Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);

        // Parameters are name/value pairs; the id contains a space to check how it travels to the
        // server.
        AttachmentLauncherActivity activity = launch(AttachmentLauncherActivity.class, "dcsId", "DCS 1001", "org", "ORG1");
        TestSession.idleUntil(activity::isFinishing);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Reading the data URI through the content resolver proves the viewer is handed the
        // downloaded bytes, not a remote link.
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertEquals("%PDF-1.4 Visit summary for Dana Demo", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The access log entry arrives after the screen finishes, hence the wait; the stored id
        // shows the space as '+', so "DCS 1001" is logged as "DCS+1001 View".
        TestSession.idleUntil(() -> accessLog().contains("DCS+1001 View"));
    }

    @Test
    public void documentWithoutAViewerIsSavedToTheChosenFile() throws Exception {
        // Robolectric's MimeTypeMap knows no extensions by default; mapping txt lets the launcher
        // turn dcsExt into the picker's MIME type, and with no viewer registered the save path is
        // taken.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        AttachmentLauncherActivity activity = launch(AttachmentLauncherActivity.class, "dcsId", "DCS2002", "dcsExt", "txt");
        ShadowActivity.IntentForResult picker = picker(activity);
        assertEquals("text/plain", picker.intent.getType());
        assertEquals("D2002.txt", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        File chosen = File.createTempFile("chosen", ".txt");
        // A real temp file is returned as the picker's result, so the bytes the launcher writes
        // can be read back.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals("Referral letter for Dana Demo", new String(Files.readAllBytes(chosen.toPath()), StandardCharsets.UTF_8));
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Completion is reported twice, as a toast and as notification 50001, whose body text sits
        // in the android.text extra.
        assertEquals("Download complete", shadowOf(notifications).getNotification(50001).extras.getString("android.text"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownOrMissingDocumentEndsTheScreen() {
        AttachmentLauncherActivity unknown = launch(AttachmentLauncherActivity.class, "dcsId", "NOPE", "org", "ORG1");
        // The server cannot supply "NOPE", so an alert appears instead of an immediate finish; the
        // screen only ends once its positive button is pressed.
        TestSession.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The document could not be loaded from MyChart.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idleUntil(unknown::isFinishing);

        // Without a dcsId, or without any query extra at all, the screen has already finished by
        // the time setup returns.
        assertTrue(launch(AttachmentLauncherActivity.class, "dcsExt", "pdf").isFinishing());
        assertTrue(Robolectric.buildActivity(AttachmentLauncherActivity.class).setup().get().isFinishing());
    }

    /** The launcher with those query parameters (name, value, ...). */
    static <T extends Activity> T launch(Class<T> type, String... parameters) {
        // Parameters are read two at a time, e.g. ("dcsId", "DCS2002", "dcsExt", "txt") gives two
        // Parameters; an odd count throws on parameters[i + 1].
        ArrayList<Parameter> query = new ArrayList<>();
        for (int i = 0; i < parameters.length; i += 2) {
            query.add(new Parameter(parameters[i], parameters[i + 1]));
        }
        // The launchers read their parameters from this extra key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putParcelableArrayListExtra("queryparameters", query);
        // setup() runs create, start and resume, so the document load has begun by the time the
        // activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The save-file picker, once the document has loaded. */
    static ShadowActivity.IntentForResult picker(Activity activity) {
        // The picker is only started after the asynchronous load, so this waits for it, then takes
        // it off the queue.
        TestSession.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The request code is checked because receiveResult routes the result back by matching
        // this started intent.
        assertEquals(733, picker.requestCode);
        return picker;
    }

    private String accessLog() {
        // The store is read under its lock; each entry becomes "documentId action", and entries
        // are joined with commas, e.g. "DCS+1001 View".
        return server.getStore().locked(() -> server.getStore().array("documentAccessLog").asList().stream()
                .map(e -> e.getAsJsonObject().get("documentId").getAsString() + " " + e.getAsJsonObject().get("action").getAsString())
                .collect(Collectors.joining(",")));
    }
}
