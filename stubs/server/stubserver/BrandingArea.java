// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The signed-in user's organization's branding: mobile assets, the branding configuration (its
 * colours as style sheet colours) and its custom strings.
 */
final class BrandingArea {
    private BrandingArea() {
    }

    /** The path of an organization's branding configuration; the sign-in reply carries its URL when the organization has branding. */
    static String configurationPath(String organizationId) {
        return "Branding/" + organizationId + "/configuration.json";
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        store.root().add("brandingColorKeys", Store.load("/stubserver/branding.json").root().get("brandingColorKeys"));
        for (String method : new String[] {"GET", "POST"}) {
            s.route(method, "api/MobileAssets/LoadMobileAssets", req -> {
                String path = organization(req, store).get("websiteName").getAsString();
                JsonObject reply = new JsonObject();
                reply.addProperty("BaseImageDirectory", path + "/images/");
                reply.addProperty("BackgroundImage", path + "/images/background_mobile.png");
                reply.addProperty("BrandingSettings", path + "/styles/brandingsettings.css");
                reply.addProperty("HasAcordexLicense", false);
                return Reply.json(200, reply);
            });
            s.route(method, "api/MobileAssets/LoadCustomStrings", req -> {
                JsonObject org = organization(req, store);
                return Reply.json(200, org.has("strings") ? org.get("strings") : new JsonObject());
            });
            s.route(method, "Branding/([^/]+)/configuration\\.json", req -> {
                JsonObject org = store.organization(req.path().split("/")[1]);
                if (org == null || !org.has("branding")) {
                    return Reply.error(404, "No branding for " + req.path());
                }
                JsonObject keys = store.root().getAsJsonObject("brandingColorKeys");
                JsonObject colors = new JsonObject();
                for (Map.Entry<String, JsonElement> e : org.getAsJsonObject("branding").entrySet()) {
                    if (keys.has(e.getKey())) {
                        colors.addProperty(keys.get(e.getKey()).getAsString(), rgba(e.getValue().getAsString()));
                    }
                }
                JsonObject settings = new JsonObject();
                settings.add("colors", colors);
                JsonObject reply = new JsonObject();
                reply.add("colorSettings", settings);
                return Reply.json(200, reply);
            });
        }
    }

    private static JsonObject organization(Request req, Store store) {
        JsonObject user = Sessions.requireUser(req, store);
        return store.organization(user.get("organizationId").getAsString());
    }

    /** "#RRGGBB" or "#AARRGGBB" as CSS "rgba(r,g,b,a)", alpha from 0 to 1. */
    static String rgba(String hex) {
        long v = Long.parseLong(hex.substring(1), 16);
        double alpha = hex.length() == 9 ? ((v >> 24) & 0xFF) / 255.0 : 1;
        return "rgba(" + ((v >> 16) & 0xFF) + "," + ((v >> 8) & 0xFF) + "," + (v & 0xFF) + "," + alpha + ")";
    }
}
