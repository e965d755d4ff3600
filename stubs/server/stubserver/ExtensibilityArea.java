// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonObject;

/** api_2016/&lt;index&gt;/Extensibility/...: the extensible link, and the page it leads to. */
final class ExtensibilityArea {
    private ExtensibilityArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        s.route("POST", "api_2016/[^/]+/Extensibility/GetExtensibleLink", req -> {
            JsonObject user = Sessions.requireUser(req, store);
            JsonObject patient = Sessions.patient(req, store, user);
            JsonObject link = patient != null && patient.has("extensibleLink") ? patient.getAsJsonObject("extensibleLink")
                    : store.organization(user.get("organizationId").getAsString()).getAsJsonObject("extensibleLink");
            if (link == null) {
                return Reply.error(404, "No extensible link");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Url", s.urlFor(link.get("url").getAsString()));
            reply.add("LaunchMode", link.get("launchMode"));
            reply.add("allowedHosts", link.get("allowedHosts"));
            return Reply.json(200, reply);
        });
        s.route("GET", "Extensibility/Launch", Reply::page);
    }
}
