/*
 * Gives tests the stub server's video visit records in the form the app reads them, plus a
 * Recorder that turns the callback-style Telemedicine calls into calls that wait for their answer.
 * appointment builds an Appointment XML document from a record and parses it with the app's own
 * XmlUtils, so the model is filled as it would be from a server reply. initialize combines that
 * model with a Recorder to return the initialization answer.
 */
package epic.mychart.android.library.telemedicine;

import com.google.gson.JsonObject;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.XmlUtils;
import stubserver.StubServer;

/**
 * The stand-in's video visits as the app reads them, and a listener that records a call's answer.
 */
public final class VideoVisits {
    private VideoVisits() {
    }

    /**
     * Looks up the record in the store's videoVisits collection whose csn field equals the given
     * CSN.
     */
    public static JsonObject visit(StubServer server, String csn) {
        return server.getStore().find("videoVisits", "csn", csn);
    }

    /** The visit as the server describes an appointment. */
    public static Appointment appointment(StubServer server, String csn) {
        JsonObject visit = visit(server, csn);
        // A record with an organizationId is treated as external and sends that ID with IsExternal
        // true. Any other record is sent as organization ORG1 with IsExternal false.
        boolean external = visit.has("organizationId");
        return XmlUtils.parseResponse("<Appointment><CSN>" + csn + "</CSN><DAT>" + visit.get("dat").getAsString() + "</DAT>"
                + "<IsScheduled>true</IsScheduled><VisitType><Name>Video Visit</Name></VisitType><Provider><ID>" + visit.get("providerId").getAsString()
                + "</ID><Name>" + visit.get("providerName").getAsString() + "</Name></Provider><Organization><OrganizationID>"
                + (external ? visit.get("organizationId").getAsString() : "ORG1") + "</OrganizationID><IsExternal>" + external
                + "</IsExternal></Organization></Appointment>", "Appointment", Appointment.class);
    }

    public static InitVideoResponse initialize(Appointment appointment) {
        // If initialization fails, result stays null, so this returns null and the error stays on
        // the discarded Recorder.
        return (InitVideoResponse) new Recorder().call(listener -> Telemedicine.initializeVideo(appointment, listener)).result;
    }

    /** Records the answer of any telemedicine call. */
    public static final class Recorder implements Telemedicine.InitVideoListener, Telemedicine.WaitRoomListener, Telemedicine.JoinedListener,
            Telemedicine.HangupListener, Telemedicine.ProviderStatusListener {
        /**
         * Holds whichever success value arrived. Callers cast it to the type the started call
         * answers with.
         */
        public Object result;
        public ErrorDetails error;
        private boolean done;

        public interface Call {
            void start(Recorder listener);
        }

        /**
         * Starts the call with this Recorder as its listener, then idles until some answer sets
         * done. done is never reset, so a Recorder serves one call only: a second call would
         * return at once with the first answer.
         */
        public Recorder call(Call call) {
            call.start(this);
            TestSession.idleUntil(() -> done);
            return this;
        }

        @Override
        public void onSuccess(InitVideoResponse response) {
            answer(response);
        }

        /**
         * Receives the raw reply of the connection status calls, which TelemedicineTest casts to
         * String.
         */
        @Override
        public void onSuccess(String response) {
            answer(response);
        }

        @Override
        public void onSuccess(GetProviderStatusResponse response) {
            answer(response);
        }

        /**
         * An error leaves result as it was, null on a fresh Recorder, and ends the wait like any
         * answer.
         */
        @Override
        public void onError(ErrorDetails details) {
            error = details;
            done = true;
        }

        private void answer(Object response) {
            result = response;
            done = true;
        }
    }
}
