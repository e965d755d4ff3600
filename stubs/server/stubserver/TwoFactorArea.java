// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;

/**
 * api_2016/TwoFactor/...: sends codes (the "delivery" is a log line; the code stays in the store
 * for tests) and checks them. A sign-in that needs a code leaves its ticket pending until a code
 * passes; other areas refuse pending tickets. Five wrong codes close the session.
 */
public final class TwoFactorArea {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int MAX_ATTEMPTS = 5;

    private TwoFactorArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        JsonObject seed = Store.load("/stubserver/twofactor.json").root();
        store.array("users").addAll(seed.getAsJsonArray("users"));
        store.array("patients").addAll(seed.getAsJsonArray("patients"));
        store.root().add("twoFactor", seed.getAsJsonObject("twoFactor"));
        store.root().add("twoFactorOrganizations", seed.getAsJsonObject("organizations"));
        for (String orgId : seed.getAsJsonObject("organizations").keySet()) {
            store.organization(orgId).getAsJsonArray("features").addAll(seed.getAsJsonObject("organizations").getAsJsonObject(orgId).getAsJsonArray("features"));
        }
        store.root().add("twoFactorPending", new JsonObject());
        store.root().add("twoFactorCodes", new JsonObject());

        s.route("POST", "api_2016/TwoFactor/SendLoginCode", req -> sendCode(store, req, true));
        s.route("POST", "api_2016/TwoFactor/SendEnrollmentCode", req -> sendCode(store, req, false));
        s.route("POST", "api_2016/TwoFactor/ValidateLoginCode", req -> validate(store, req, true));
        s.route("POST", "api_2016/TwoFactor/ValidateEnrollmentCode", req -> validate(store, req, false));
    }

    /**
     * The sign-in reply's two-factor fields. A user with two-factor on, signing in on a device
     * not trusted, gets MustChooseDestination (NoDestinations without any; CodeSent, the code sent
     * to the one destination, when the settings say sendCodeAtSignIn); a user with it off whose
     * settings say mustEnroll gets EnrollmentRequired. With those three the ticket waits for a
     * code; everyone else NotRequired.
     */
    static void appendSignIn(StringBuilder xml, Store store, JsonObject user, String ticket, String deviceId) {
        JsonObject settings = settings(store, user);
        String status = "NotRequired";
        if (settings != null && settings.get("enabled").getAsBoolean()
                && (deviceId == null || !settings.getAsJsonArray("trustedDevices").contains(new JsonPrimitive(deviceId)))) {
            JsonObject destinations = settings.getAsJsonObject("destinations");
            status = destinations.size() == 0 ? "NoDestinations" : destinations.size() == 1 && settings.has("sendCodeAtSignIn")
                    && settings.get("sendCodeAtSignIn").getAsBoolean() ? "CodeSent" : "MustChooseDestination";
            if (status.equals("CodeSent")) {
                String method = destinations.keySet().iterator().next();
                deliver(store, user, method, destinations.get(method).getAsString());
            }
        } else if (settings != null && settings.has("mustEnroll") && settings.get("mustEnroll").getAsBoolean()) {
            status = "EnrollmentRequired";
        }
        if (status.matches("MustChooseDestination|CodeSent|EnrollmentRequired")) {
            store.root().getAsJsonObject("twoFactorPending").addProperty(ticket, user.get("id").getAsString());
        }
        JsonObject org = store.root().getAsJsonObject("twoFactorOrganizations").getAsJsonObject(user.get("organizationId").getAsString());
        AuthenticationArea.element(xml, "TwoFactorStatus", status);
        AuthenticationArea.element(xml, "TwoFactorAllowedDestinations", settings == null ? "" : String.join(",", settings.getAsJsonObject("destinations").keySet()));
        AuthenticationArea.element(xml, "AllowTrustedDevices", String.valueOf(org != null && org.get("allowTrustedDevices").getAsBoolean()));
    }

    public static boolean isPending(Store store, String ticket) {
        return ticket != null && store.root().has("twoFactorPending") && store.root().getAsJsonObject("twoFactorPending").has(ticket);
    }

    /** The last code sent to the user, or null; for tests, as a person reads the text or email. */
    public static String lastCode(StubServer s, String username) {
        return s.getStore().locked(() -> {
            JsonObject sent = s.getStore().root().getAsJsonObject("twoFactorCodes").getAsJsonObject(s.getStore().user(username).get("id").getAsString());
            return sent == null ? null : sent.get("code").getAsString();
        });
    }

    private static Reply sendCode(Store store, Request req, boolean login) {
        JsonObject user = requireUser(store, req, login);
        String method = req.param("DeliveryMethod");
        JsonObject destinations = settings(store, user) == null ? new JsonObject() : settings(store, user).getAsJsonObject("destinations");
        JsonObject reply = new JsonObject();
        if (method == null || !destinations.has(method)) {
            reply.addProperty("Result", "InvalidDestination");
            return Reply.json(200, reply);
        }
        deliver(store, user, method, destinations.get(method).getAsString());
        reply.addProperty("Result", "CodeDelivered");
        return Reply.json(200, reply);
    }

    /** Sends a new code, the earlier one kept as expired. */
    private static void deliver(Store store, JsonObject user, String method, String destination) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject codes = store.root().getAsJsonObject("twoFactorCodes");
        JsonObject sent = codes.has(user.get("id").getAsString()) ? codes.getAsJsonObject(user.get("id").getAsString()) : new JsonObject();
        JsonArray old = sent.has("old") ? sent.getAsJsonArray("old") : new JsonArray();
        if (sent.has("code")) {
            old.add(sent.get("code"));
        }
        sent.addProperty("code", code);
        sent.add("old", old);
        sent.addProperty("attempts", sent.has("attempts") ? sent.get("attempts").getAsInt() : 0);
        codes.add(user.get("id").getAsString(), sent);
        System.err.println("stubserver: two-factor code " + code + " sent by " + method + " to " + destination);
    }

    private static Reply validate(Store store, Request req, boolean login) {
        JsonObject user = requireUser(store, req, login);
        String userId = user.get("id").getAsString();
        JsonObject codes = store.root().getAsJsonObject("twoFactorCodes");
        JsonObject sent = codes.getAsJsonObject(userId);
        String code = req.param("Code");
        String status;
        if (sent != null && sent.get("code").getAsString().equals(code)) {
            status = "Success";
            codes.remove(userId);
            store.root().getAsJsonObject("twoFactorPending").remove(req.ticket());
            JsonObject settings = settings(store, user);
            if (!login) {
                boolean optInOrOut = Boolean.parseBoolean(req.param("IsOptInOrOut"));
                settings.addProperty("enabled", !optInOrOut || !settings.get("enabled").getAsBoolean());
            }
            if (Boolean.parseBoolean(req.param("TrustDevice")) && req.param("DeviceID") != null) {
                settings.getAsJsonArray("trustedDevices").add(req.param("DeviceID"));
            }
        } else if (sent == null) {
            status = "Unknown";
        } else {
            int attempts = sent.get("attempts").getAsInt() + 1;
            sent.addProperty("attempts", attempts);
            status = sent.getAsJsonArray("old").contains(new JsonPrimitive(String.valueOf(code))) ? "CodeExpired" : "InvalidCode";
            if (attempts >= MAX_ATTEMPTS) {
                status = "MustLogout";
                codes.remove(userId);
                if (isPending(store, req.ticket())) {
                    store.root().getAsJsonObject("twoFactorPending").remove(req.ticket());
                    store.closeSession(req.ticket());
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        return Reply.json(200, reply);
    }

    /** The ticket's user, pending or not; login calls need a pending sign-in, and the user id must match. */
    private static JsonObject requireUser(Store store, Request req, boolean login) {
        JsonObject user = store.userForTicket(req.ticket());
        if (user == null) {
            throw new StubServer.HttpError(401, "Unknown or closed session");
        }
        if (login && !isPending(store, req.ticket())) {
            throw new StubServer.HttpError(409, "No sign-in is waiting for a code");
        }
        if (!user.get("accountId").getAsString().equals(req.param("UserID"))) {
            throw new StubServer.HttpError(403, "UserID is not the session's user");
        }
        return user;
    }

    private static JsonObject settings(Store store, JsonObject user) {
        JsonElement settings = store.root().getAsJsonObject("twoFactor").get(user.get("id").getAsString());
        return settings == null ? null : settings.getAsJsonObject();
    }
}
