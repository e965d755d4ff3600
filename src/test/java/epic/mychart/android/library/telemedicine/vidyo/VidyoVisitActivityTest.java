/*
 * Drives VidyoVisitActivity under Robolectric against the stub server. Each test signs in a demo
 * user, declares a camera feature on the shadow package manager, and opens a visit through open.
 * open initializes the visit with Telemedicine and sets the conference pin on the server. Because
 * the activity works asynchronously, tests wait on the visit record's fields (inConference,
 * connectionStatus, streamingStatuses, portalSignedIn) and on the activity's streamingRequest
 * field before asserting. tearDown closes whatever controller is still held, so a test that
 * destroys its activity itself clears the field.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.telemedicine.InitVideoResponse;
import epic.mychart.android.library.telemedicine.VideoPlaybackState;
import epic.mychart.android.library.telemedicine.VideoVisits;
import epic.mychart.android.library.testsupport.TestSession;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VidyoVisitActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ActivityController<VidyoVisitActivity> controller;

    @Before
    public void setUp() {
        server = TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @After
    public void tearDown() {
        // controller is null when no visit was opened or when the test has already destroyed the
        // activity itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestSession.stop();
    }

    /**
     * Initializes the visit and opens its screen; the server's conference pin is then the one given.
     */
    private VidyoVisitActivity open(JsonObject visit, String pin) {
        Appointment appointment = VideoVisits.appointment(server, visit.get("csn").getAsString());
        InitVideoResponse init = VideoVisits.initialize(appointment);
        // The pin is changed only after initialization, inside the store's locked block, whose
        // lambda has to return a value, hence null. A pin that the join cannot use, such as 0000
        // in faultOnJoinShowsTheErrorAndSignsOff, makes the join fail.
        server.getStore().locked(() -> {
            visit.addProperty("pin", pin);
            return null;
        });
        // createIntent carries both the appointment and the initialization answer. setup takes the
        // activity to the resumed state.
        controller = Robolectric.buildActivity(VidyoVisitActivity.class, VidyoVisitActivity.createIntent(context, appointment, init)).setup();
        return controller.get();
    }

    /**
     * Returns the newest streaming status, or -2 while none has been sent. -2 differs from 0 and
     * 3, the only values the tests wait for, so a wait on lastStatus cannot pass before the first
     * report.
     */
    private static int lastStatus(JsonObject visit) {
        JsonArray statuses = visit.getAsJsonArray("streamingStatuses");
        return statuses == null ? -2 : statuses.get(statuses.size() - 1).getAsInt();
    }

    @Test
    public void visitJoinsReportsItsStatusesAndHangsUp() {
        JsonObject visit = VideoVisits.visit(server, "CSN5002");
        // the provider of CSN5002 is not there yet: the patient joins the conference and waits
        VidyoVisitActivity activity = open(visit, "8765");
        // Waits for the server to see the patient in the conference, the activity to be playing,
        // and its streamingRequest back to null, with the last reported status 0.
        TestSession.idleUntil(() -> visit.has("inConference") && visit.has("connectionStatus") && activity.getStreamingStatus() == VideoPlaybackState.Play
                && activity.streamingRequest == null && lastStatus(visit) == 0);
        assertTrue(visit.get("inConference").getAsBoolean());
        assertEquals(1, visit.get("connectionStatus").getAsInt());

        // Each pair is a button and the status expected last after clicking it: camera gives 3,
        // microphone gives 3, then camera again gives 0.
        int[][] clicks = {{R.id.WP_Video_CameraButton, 3}, {R.id.WP_Video_MicrophoneButton, 3}, {R.id.WP_Video_CameraButton, 0}};
        for (int[] click : clicks) {
            // The count is taken before the click, so the wait needs a new entry and cannot be met
            // by an older one with the same value.
            int sent = visit.getAsJsonArray("streamingStatuses").size();
            activity.findViewById(click[0]).performClick();
            TestSession.idleUntil(() -> visit.getAsJsonArray("streamingStatuses").size() > sent && activity.streamingRequest == null);
            assertEquals(click[1], lastStatus(visit));
        }
        // After the camera was toggled twice and the microphone once, the status label shows the
        // wp_videovisit_noaudio text.
        assertEquals(activity.getString(R.string.wp_videovisit_noaudio), ((TextView) activity.findViewById(R.id.WP_Video_Status)).getText().toString());

        activity.findViewById(R.id.WP_Video_HangupButton).performClick();
        // The hang up button only opens a confirmation, and its positive button is what ends the
        // visit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idleUntil(activity::isFinishing);
        // Hanging up stores connectionStatus 2, signs the portal out and leaves result code 0, the
        // value of RESULT_CANCELED.
        assertEquals(2, visit.get("connectionStatus").getAsInt());
        assertFalse(visit.get("portalSignedIn").getAsBoolean());
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void visitWhoseProviderIsThereReportsItsStatuses() {
        JsonObject visit = VideoVisits.visit(server, "CSN5001");
        // the provider of CSN5001 is already there: the video shows as soon as the patient has joined
        VidyoVisitActivity activity = open(visit, "4321");
        // For CSN5001 no inConference wait is needed, and status 0 is reported once video shows.
        TestSession.idleUntil(() -> activity.streamingRequest == null && lastStatus(visit) == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the camera is set up a second after the video shows
        activity.findViewById(R.id.WP_Video_CameraButton).performClick();
        TestSession.idleUntil(() -> activity.streamingRequest == null && lastStatus(visit) == 3);

        // the system closes the screen without a logout: it no longer hears the sensors
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the activity a second time.
        controller = null;
        // The activity itself was the sensor listener, so once destroyed it must be gone from the
        // sensor manager.
        assertFalse(shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).hasListener(activity));
    }

    @Test
    public void faultOnJoinShowsTheErrorAndSignsOff() {
        JsonObject visit = VideoVisits.visit(server, "CSN5002");
        VidyoVisitActivity activity = open(visit, "0000");
        TestSession.idleUntil(() -> visit.has("connectionStatus"));
        // The failed join still reports connectionStatus 2 and signs out, and the patient is
        // marked as not in the conference.
        assertEquals(2, visit.get("connectionStatus").getAsInt());
        assertFalse(visit.get("portalSignedIn").getAsBoolean());
        assertFalse(visit.get("inConference").getAsBoolean());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.wp_videovisit_errormsg), shadowOf(error).getMessage().toString());
        // The test waits for the activity to finish only after the error dialog is dismissed.
        error.dismiss();
        TestSession.idleUntil(activity::isFinishing);
    }

    @Test
    public void missingExtrasFinishAtOnce() {
        // Only create() runs: a plain intent without the appointment extras already leaves the
        // activity finishing.
        VidyoVisitActivity activity = Robolectric.buildActivity(VidyoVisitActivity.class, new Intent(context, VidyoVisitActivity.class)).create().get();
        assertTrue(activity.isFinishing());
    }
}
