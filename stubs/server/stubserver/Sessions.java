// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Session checks shared by the areas. */
public final class Sessions {
    private Sessions() {
    }

    /** The user of the request's ticket; 401 when the ticket is missing, unknown or waits for a two-factor code. */
    public static JsonObject requireUser(Request req, Store store) {
        if (req.ticket() == null) {
            throw new StubServer.HttpError(401, "No session ticket");
        }
        JsonObject user = store.userForTicket(req.ticket());
        if (user == null) {
            throw new StubServer.HttpError(401, "Unknown or closed session");
        }
        if (TwoFactorArea.isPending(store, req.ticket())) {
            throw new StubServer.HttpError(401, "Sign-in waits for a two-factor code");
        }
        return user;
    }

    /**
     * The patient named by the patient-index segment (the second path segment) when it is a number,
     * else null; 403 when the user may not access a patient with that index.
     */
    public static JsonObject patient(Request req, Store store, JsonObject user) {
        String[] segments = req.path().split("/");
        if (segments.length < 2 || !segments[1].matches("\\d+")) {
            return null;
        }
        int index = Integer.parseInt(segments[1]);
        for (JsonElement id : user.getAsJsonArray("patients")) {
            JsonObject p = store.patient(id.getAsString());
            if (p != null && p.get("patientIndex").getAsInt() == index) {
                return p;
            }
        }
        throw new StubServer.HttpError(403, "No access to patient index " + index);
    }
}
