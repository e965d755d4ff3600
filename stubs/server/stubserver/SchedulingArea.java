// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Web scheduling: the page Scheduling/&lt;patient index&gt;/&lt;mode&gt; for a signed-in user (its mode
 * known, the parameters the mode needs present, an xorgid a known organization), and the
 * patient's alerts api_2016/&lt;index&gt;/Alerts/GetAlerts.
 */
final class SchedulingArea {
    private SchedulingArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        store.locked(() -> {
            Store.load("/stubserver/scheduling.json").root().entrySet().forEach(e -> store.root().add(e.getKey(), e.getValue()));
            return null;
        });
        s.route("GET", "Scheduling/\\d+/[^/]+", req -> {
            Sessions.patient(req, store, Sessions.requireUser(req, store));
            String mode = req.path().substring(req.path().lastIndexOf('/') + 1);
            JsonArray needed = store.root().getAsJsonObject("schedulingModes").getAsJsonArray(mode);
            if (needed == null) {
                return Reply.error(404, "No scheduling mode " + mode);
            }
            for (JsonElement name : needed) {
                String value = req.query().get(name.getAsString());
                if (value == null || value.isEmpty()) {
                    return Reply.error(400, "Missing parameter " + name.getAsString());
                }
            }
            String org = req.query().get("xorgid");
            if (org != null && store.organization(org) == null && store.find("webOrganizations", "id", org) == null) {
                return Reply.error(404, "No organization " + org);
            }
            return Reply.page(req);
        });
        s.route("POST", "api_2016/\\d+/Alerts/GetAlerts", req -> {
            JsonObject patient = Sessions.patient(req, store, Sessions.requireUser(req, store));
            JsonArray alerts = new JsonArray();
            for (JsonElement e : store.array("alerts")) {
                JsonObject alert = e.getAsJsonObject();
                if (alert.get("patientId").equals(patient.get("id"))) {
                    JsonObject out = new JsonObject();
                    out.add("Type", alert.get("type"));
                    out.add("Text", alert.get("text"));
                    alerts.add(out);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Alerts", alerts);
            return Reply.json(200, reply);
        });
    }
}
