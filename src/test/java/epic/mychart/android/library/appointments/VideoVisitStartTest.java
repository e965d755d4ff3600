/*
 * Checks how the appointments video helper starts a visit. With camera, audio and storage
 * permissions granted, it starts the visit screen for the appointment; when one permission is
 * denied, it starts nothing. Setup signs in, hosts an empty fragment in a plain activity, and
 * wires an AppointmentsHelper to that fragment and to a progress view whose visibility shows
 * loading start and end. Activity starts queued before the test are cleared, so only the ones the
 * tests cause are seen.
 */
package epic.mychart.android.library.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.telemedicine.InitVideoResponse;
import epic.mychart.android.library.telemedicine.VideoVisits;
import epic.mychart.android.library.telemedicine.vidyo.VidyoVisitActivity;
import epic.mychart.android.library.testsupport.TestSession;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoVisitStartTest {
    /**
     * The three permissions granted together. The denial test also expects exactly this many to be
     * requested.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StubServer server;
    private MyChartActivity activity;
    private View progress;
    private AppointmentsHelper.VideoHelper video;

    @Before
    public void setUp() {
        server = TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
        activity = Robolectric.buildActivity(MyChartActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so the helper built next gets an attached
        // fragment.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "visit").commitNow();
        progress = new View(activity);
        AppointmentsHelper helper = new AppointmentsHelper(fragment, progress);
        // Failures go back to the helper's own handler for failed web service tasks.
        video = new AppointmentsHelper.VideoHelper(helper, helper::onWebServiceTaskFailed);
        // Drops activity starts queued during sign-in and setup, so they are not mistaken for
        // starts made by the helper.
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        TestSession.stop();
    }

    @Test
    public void grantedVideoOpensTheVisitScreenOrTheWaitingRoom() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Both appointments take the same path and open the visit screen with the key the server
        // stored. They differ only in connectionStatus, which the server sets to 3 for CSN5002
        // alone.
        for (String csn : new String[]{"CSN5001", "CSN5002"}) {
            video.start(VideoVisits.appointment(server, csn));
            ShadowActivity shadow = shadowOf(activity);
            // peek waits without consuming the intent; get then removes it, so the next loop pass
            // sees only its own start.
            TestSession.idleUntil(() -> shadow.peekNextStartedActivity() != null);
            Intent visitScreen = shadow.getNextStartedActivity();
            assertEquals(VidyoVisitActivity.class.getName(), visitScreen.getComponent().getClassName());
            JsonObject visit = VideoVisits.visit(server, csn);
            InitVideoResponse init = visitScreen.getParcelableExtra("initvideoresponse");
            assertEquals(visit.get("videoKey").getAsString(), init.getVideoKey());
            // Progress is hidden again once the visit screen has been started.
            assertEquals(View.GONE, progress.getVisibility());
            // the provider of CSN5002 is not there yet: the server knows the patient waits
            assertEquals(csn.equals("CSN5002"), visit.has("connectionStatus") && visit.get("connectionStatus").getAsInt() == 3);
        }
    }

    @Test
    public void deniedPermissionStartsNothing() {
        // With nothing granted, the helper requests the permissions and keeps progress visible
        // until the result arrives.
        video.start(VideoVisits.appointment(server, "CSN5001"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Denying only the second of the three is enough. Progress hides, the permissions error
        // dialog appears, no start targets the visit screen, and the server never gets a video
        // key.
        int[] answers = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(activity.getString(R.string.wp_permissions_videovisit_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Drains every queued start. A start without a component compares as null, which never
        // equals the visit screen class.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(VidyoVisitActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        assertFalse(VideoVisits.visit(server, "CSN5001").has("videoKey"));
        assertEquals(3, request.requestedPermissions.length);
    }
}
