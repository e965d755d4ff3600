/*
 * Runs the Telemedicine calls against the stub server's video visit records. Each test starts the
 * server and signs in a demo user, and the session is stopped afterwards. Every call goes through
 * VideoVisits.Recorder, which waits until the listener answers, and the test then reads the
 * visit's JSON in the server store to see what the call changed. The first test follows a visit
 * from initialization through its connection statuses to a streaming status sent by the service.
 * The second checks that server faults arrive through onError and leave the record unchanged.
 */
package epic.mychart.android.library.telemedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.XmlUtils;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TelemedicineTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
    }

    @After
    public void tearDown() {
        TestSession.stop();
    }

    @Test
    public void visitStatusCallsChangeTheVisitOnTheServer() {
        // The appointment is built from the same record that is read next, so its DAT and provider
        // match what the server holds.
        Appointment appointment = VideoVisits.appointment(server, "CSN5001");
        JsonObject visit = VideoVisits.visit(server, "CSN5001");
        InitVideoResponse init = VideoVisits.initialize(appointment);
        assertEquals(visit.get("videoKey").getAsString(), init.getVideoKey());
        assertEquals("CONF5001", init.getVidyoInfo().getConference().getConferenceId());
        assertEquals("4321", init.getVidyoInfo().getConference().getPin());
        assertEquals(visit.get("videoPassword").getAsString(), init.getVidyoInfo().getUser().getPassword());
        // Before any status call the provider of CSN5001 is reported available.
        assertTrue(providerAvailable(appointment));

        String key = init.getVideoKey();
        // expected[i] is the connectionStatus the server stores after calls[i]: wait room gives 3,
        // joined gives 1, hang up gives 2. Each value is checked right after its own call, so the
        // two arrays must stay in the same order.
        int[] expected = {3, 1, 2};
        VideoVisits.Recorder.Call[] calls = {
                l -> Telemedicine.notifyWaitRoom(appointment, key, l),
                l -> Telemedicine.notifyJoined(appointment, key, l),
                l -> Telemedicine.notifyHangup(appointment, key, l)};
        for (int i = 0; i < calls.length; i++) {
            // These calls answer through the String overload, so the result is the raw reply XML,
            // parsed here with SetConnectionStatusResponse as the root.
            String reply = (String) new VideoVisits.Recorder().call(calls[i]).result;
            assertEquals(OkResponse.Status.OK, XmlUtils.parseResponse(reply, "SetConnectionStatusResponse", OkResponse.class).getStatus());
            assertEquals(expected[i], visit.get("connectionStatus").getAsInt());
        }
        // After the hang up, the same provider check returns false.
        assertFalse(providerAvailable(appointment));

        // The extras carry the PauseVideoOriginator value, the visit's DAT, its video key and
        // organization ORG1, which StreamingStatusService reads from the start intent.
        Intent status = new Intent().putExtra("streamingstatusvalue", VideoPlaybackState.PauseVideoOriginator.getValue())
                .putExtra("streamingstatusdat", appointment.getDat()).putExtra("streamingstatusvideokey", key)
                .putExtra("streamingstatusisexternal", false).putExtra("streamingstatusorgid", "ORG1");
        // The service reports in the background, so the test waits until the visit gains a
        // streamingStatuses array before reading its first entry.
        Robolectric.buildService(StreamingStatusService.class, status).create().startCommand(0, 1);
        TestSession.idleUntil(() -> visit.has("streamingStatuses"));
        assertEquals(3, visit.getAsJsonArray("streamingStatuses").get(0).getAsInt());
    }

    @Test
    public void serverFaultsReachOnError() {
        Appointment appointment = VideoVisits.appointment(server, "CSN5001");
        VideoVisits.initialize(appointment);
        // A key the server does not know leaves result null and delivers the server's message
        // through onError.
        VideoVisits.Recorder joined = new VideoVisits.Recorder().call(l -> Telemedicine.notifyJoined(appointment, "stale-key", l));
        assertNull(joined.result);
        assertEquals("The video visit key is not valid", joined.error.getMessage());
        // The rejected call stored no connectionStatus on the visit.
        assertFalse(VideoVisits.visit(server, "CSN5001").has("connectionStatus"));

        // an external visit named without its organization is not found
        VideoVisits.Recorder external = new VideoVisits.Recorder().call(l -> Telemedicine.initializeVideo(
                XmlUtils.parseResponse("<Appointment><CSN>CSN5003</CSN><DAT>DAT5003</DAT></Appointment>", "Appointment", Appointment.class), l));
        assertEquals("No such video visit", external.error.getMessage());
        // Built through VideoVisits.appointment, the same CSN carries the record's organizationId,
        // and initialization then succeeds with a non-empty key.
        assertTrue(VideoVisits.initialize(VideoVisits.appointment(server, "CSN5003")).getVideoKey().length() > 0);
    }

    /**
     * Casts the recorded result directly, so this helper is only meant for calls that succeed;
     * after an error the result is null.
     */
    private static boolean providerAvailable(Appointment appointment) {
        return ((GetProviderStatusResponse) new VideoVisits.Recorder().call(l -> Telemedicine.getProviderStatus(appointment, l)).result)
                .isProviderAvailable();
    }
}
