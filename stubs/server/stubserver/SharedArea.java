// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonObject;

/** api_2016/&lt;index&gt;/Shared/...: provider photos. */
final class SharedArea {
    private SharedArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        s.route("POST", "api_2016/[^/]+/Shared/GetProviderBlobPhoto", req -> {
            Sessions.requireUser(req, store);
            String serId = req.param("SerID");
            JsonObject provider = store.find("providers", "SerID", serId);
            if (provider == null || !provider.has("photo")) {
                return Reply.error(404, "No photo for provider " + serId);
            }
            JsonObject reply = new JsonObject();
            reply.add("Photo", provider.get("photo"));
            return Reply.json(200, reply);
        });
    }
}
