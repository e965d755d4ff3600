// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * api/Authentication/...: sign-in (password, passcode or device auth token, checked against the
 * store; the reply is the XML the app's AuthenticateResponse reads), the user's patients, sign-out.
 */
final class AuthenticationArea {
    static final int MAX_FAILED_ATTEMPTS = 5;

    private AuthenticationArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        s.route("POST", "api/Authentication/Login", req -> Reply.xml(200, login(s, store, req)));
        s.route("POST", "api/Authentication/GetPatients", req -> {
            JsonObject user = Sessions.requireUser(req, store);
            JsonArray patients = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("patients")) {
                JsonObject p = store.patient(id.getAsString());
                JsonObject out = new JsonObject();
                out.addProperty("Identifier", p.get("id").getAsString());
                out.addProperty("Index", p.get("patientIndex").getAsInt());
                out.addProperty("Name", p.get("name").getAsString());
                for (String key : new String[]{"PreferredName", "Nickname", "RefusalReason", "MyChartNowActivity"}) {
                    String field = Character.toLowerCase(key.charAt(0)) + key.substring(1);
                    if (p.has(field)) {
                        out.add(key, p.get(field));
                    }
                }
                out.addProperty("IsRefused", p.has("refused") && p.get("refused").getAsBoolean());
                out.addProperty("ColorIndex", p.has("colorIndex") ? p.get("colorIndex").getAsInt() : 0);
                out.add("SecurityPoints", p.has("securityPoints") ? p.get("securityPoints") : new JsonArray());
                patients.add(out);
            }
            return Reply.json(200, patients);
        });
        s.route("POST", "api/Authentication/Logout", req -> {
            Sessions.requireUser(req, store);
            store.closeSession(req.ticket());
            return Reply.json(200, new JsonObject());
        });
    }

    private static String login(StubServer s, Store store, Request req) {
        JsonObject user = store.user(req.param("Username"));
        if (user == null) {
            return status("Failed");
        }
        int failures = user.has("failedAttempts") ? user.get("failedAttempts").getAsInt() : 0;
        if (failures >= MAX_FAILED_ATTEMPTS) {
            return status("MaxAttemptsExceeded");
        }
        String failure = null;
        if (req.param("Password") != null) {
            failure = req.param("Password").equals(user.get("password").getAsString()) ? null : "Failed";
        } else if (req.param("Passcode") != null) {
            failure = user.has("passcode") && req.param("Passcode").equals(user.get("passcode").getAsString()) ? null : "SecondaryLoginIncorrectPasscode";
        } else {
            failure = contains(user.getAsJsonArray("authTokens"), req.param("AuthToken")) ? null : "SecondaryLoginInvalidAuthToken";
        }
        if (failure != null) {
            user.addProperty("failedAttempts", failures + 1);
            return status(failure);
        }
        user.addProperty("failedAttempts", 0);
        JsonObject org = store.organization(user.get("organizationId").getAsString());
        StringBuilder xml = new StringBuilder("<AuthenticateResponse>");
        element(xml, "Status", "Success");
        String ticket = store.openSession(user.get("id").getAsString());
        element(xml, "Ticket", ticket);
        element(xml, "Method", "0");
        element(xml, "TicketTimeout", org.get("ticketTimeout").getAsString());
        element(xml, "DeviceTimeout", org.get("deviceTimeout").getAsString());
        element(xml, "AccountId", user.get("accountId").getAsString());
        element(xml, "Name", user.get("name").getAsString());
        element(xml, "LegalName", user.get("name").getAsString());
        element(xml, "IsPatient", String.valueOf(user.has("patientId")));
        element(xml, "AuthUsername", user.get("username").getAsString());
        TwoFactorArea.appendSignIn(xml, store, user, ticket, req.header("X-Epic-DeviceID"));
        if (org.has("branding")) {
            element(xml, "MyChartBrandingConfigurationUrl", s.urlFor(BrandingArea.configurationPath(org.get("id").getAsString())));
        }
        xml.append("<EnabledFeatures>");
        for (JsonElement feature : org.getAsJsonArray("features")) {
            element(xml, "string", feature.getAsString());
        }
        xml.append("</EnabledFeatures><AllowedHosts>");
        element(xml, "string", "127.0.0.1");
        xml.append("</AllowedHosts>");
        return xml.append("</AuthenticateResponse>").toString();
    }

    private static boolean contains(JsonArray values, String value) {
        if (values == null || value == null) {
            return false;
        }
        for (JsonElement e : values) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String status(String status) {
        return "<AuthenticateResponse><Status>" + status + "</Status></AuthenticateResponse>";
    }

    static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>')
                .append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }
}
