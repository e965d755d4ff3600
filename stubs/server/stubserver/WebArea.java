// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The web pages shown in the app: api_2016/&lt;index&gt;/WebSession/{Start,GetMyChartUrl,GetLoginToken}
 * (a web session per ticket, logged in by a one-time token), the pages mobile/&lt;mode&gt;, the login
 * page, downloadable files files/&lt;id&gt;, and api_2016/&lt;index&gt;/Audit/LogEntry.
 */
final class WebArea {
    private static final String SESSION_COOKIE = "MyChartWebSession";
    private static final String DEVICE_COOKIE = "MyChartDevice";
    private static final String SESSION_HEADER = "X-Epic-WebSession";

    private WebArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        store.locked(() -> {
            Store.load("/stubserver/web.json").root().entrySet().forEach(e -> store.root().add(e.getKey(), e.getValue()));
            return null;
        });
        s.route("POST", "api_2016/[^/]+/WebSession/Start", req -> {
            JsonObject user = Sessions.requireUser(req, store);
            Sessions.patient(req, store, user);
            String id = UUID.randomUUID().toString();
            JsonObject session = new JsonObject();
            session.addProperty("userId", user.get("id").getAsString());
            session.addProperty("loggedIn", false);
            Store.child(store.root(), "webSessions").add(id, session);
            Store.child(store.root(), "webSessionByTicket").addProperty(req.ticket(), id);
            JsonObject reply = new JsonObject();
            reply.addProperty("Url", s.getBaseUrl());
            JsonArray cookies = new JsonArray();
            cookies.add(SESSION_COOKIE + "=" + id + "; Path=/MyChart/");
            cookies.add(DEVICE_COOKIE + "=" + req.header("X-Epic-DeviceID") + "; Path=/MyChart/");
            reply.add("Cookies", cookies);
            JsonArray keep = new JsonArray();
            keep.add(DEVICE_COOKIE);
            reply.add("KeepCookies", keep);
            reply.addProperty("Shared", store.root().getAsJsonArray("webSharedSessionOrganizations").contains(user.get("organizationId")));
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2016/[^/]+/WebSession/GetMyChartUrl", req -> {
            JsonObject user = Sessions.requireUser(req, store);
            Sessions.patient(req, store, user);
            String id = sessionIdOfTicket(store, req.ticket());
            if (id == null) {
                return Reply.error(409, "No web session started");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Url", pageUrl(s, req));
            reply.addProperty("RequiresLogin", !store.root().getAsJsonObject("webSessions").getAsJsonObject(id).get("loggedIn").getAsBoolean());
            reply.add("Headers", headers(id));
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2016/[^/]+/WebSession/GetLoginToken", req -> {
            JsonObject user = Sessions.requireUser(req, store);
            Sessions.patient(req, store, user);
            String mode = req.param("Mode");
            JsonObject modeConfig = store.root().getAsJsonObject("webModes").getAsJsonObject(mode);
            boolean postRequired = modeConfig != null && modeConfig.get("postRequired").getAsBoolean();
            JsonObject reply = new JsonObject();
            String orgId = req.param("OrganizationID");
            if (orgId != null && !orgId.isEmpty() && !orgId.equals(user.get("organizationId").getAsString())) {
                JsonObject org = store.find("webOrganizations", "id", orgId);
                if (org == null) {
                    return Reply.error(404, "No organization " + orgId);
                }
                JsonArray access = store.root().getAsJsonObject("webAccess").getAsJsonArray(user.get("id").getAsString());
                if (access == null || !access.contains(org.get("id"))) {
                    reply.addProperty("AccessDenied", true);
                    reply.addProperty("PostRequired", postRequired);
                    reply.addProperty("Url", org.get("website").getAsString() + "?mode=" + encode(mode));
                    return Reply.json(200, reply);
                }
            }
            String token = UUID.randomUUID().toString();
            JsonObject tokenEntry = new JsonObject();
            tokenEntry.addProperty("mode", mode);
            String id = sessionIdOfTicket(store, req.ticket());
            if (id != null) {
                tokenEntry.addProperty("webSession", id);
                reply.add("Headers", headers(id));
            }
            Store.child(store.root(), "webTokens").add(token, tokenEntry);
            reply.addProperty("AccessDenied", false);
            reply.addProperty("PostRequired", postRequired);
            if (postRequired) {
                reply.addProperty("Url", pageUrl(s, req));
                reply.addProperty("PostBody", "token=" + token);
            } else {
                String url = pageUrl(s, req);
                reply.addProperty("Url", url + (url.contains("?") ? "&" : "?") + "token=" + token);
            }
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2016/[^/]+/Audit/LogEntry", req -> {
            JsonObject user = Sessions.requireUser(req, store);
            JsonObject entry = req.json();
            entry.addProperty("userId", user.get("id").getAsString());
            entry.addProperty("patientIndex", req.path().split("/")[1]);
            store.array("auditEntries").add(entry);
            return Reply.json(200, entry);
        });
        s.route("GET", "files/[^/]+", req -> {
            if (req.ticket() == null && loggedInSession(store, req) == null) {
                return Reply.error(401, "Not logged in");
            }
            if (req.ticket() != null) {
                Sessions.requireUser(req, store);
            }
            JsonObject file = store.find("webFiles", "id", req.path().substring("files/".length()));
            if (file == null) {
                return Reply.error(404, "No such file");
            }
            return Reply.bytes(200, file.get("type").getAsString(), file.get("content").getAsString().getBytes(StandardCharsets.UTF_8))
                    .header("Content-Disposition", "attachment; filename=\"" + file.get("name").getAsString() + "\"");
        });
        s.route("GET", "Authentication/Login", Reply::page);
        s.route("GET", "mobile/[^/]+", req -> page(s, store, req, req.query().get("token")));
        s.route("POST", "mobile/[^/]+", req -> page(s, store, req, req.form().get("token")));
    }

    /** The page for a one-time token, or for the logged-in web session of the request; else a redirect to log in. */
    private static Reply page(StubServer s, Store store, Request req, String token) {
        JsonObject webTokens = Store.child(store.root(), "webTokens");
        if (token != null && webTokens.has(token)) {
            JsonObject entry = webTokens.remove(token).getAsJsonObject();
            if (entry.has("webSession")) {
                store.root().getAsJsonObject("webSessions").getAsJsonObject(entry.get("webSession").getAsString())
                        .addProperty("loggedIn", true);
            }
            return Reply.page(req);
        }
        if (loggedInSession(store, req) != null) {
            return Reply.page(req);
        }
        return Reply.html(302, "").header("Location", s.getBaseUrl() + "Authentication/Login?mode="
                + encode(req.path().substring("mobile/".length())));
    }

    /** The logged-in web session named by the request's session header or cookie, or null. */
    private static String loggedInSession(Store store, Request req) {
        String id = req.header(SESSION_HEADER);
        String cookies = req.header("Cookie");
        if (id == null && cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    id = pair[1];
                }
            }
        }
        JsonObject sessions = Store.child(store.root(), "webSessions");
        return id != null && sessions.has(id) && sessions.getAsJsonObject(id).get("loggedIn").getAsBoolean() ? id : null;
    }

    private static String sessionIdOfTicket(Store store, String ticket) {
        JsonObject byTicket = Store.child(store.root(), "webSessionByTicket");
        return byTicket.has(ticket) ? byTicket.get(ticket).getAsString() : null;
    }

    private static JsonArray headers(String sessionId) {
        JsonArray headers = new JsonArray();
        headers.add(SESSION_HEADER + ": " + sessionId);
        return headers;
    }

    /** mobile/&lt;mode&gt; with the request's parameters as the query. */
    private static String pageUrl(StubServer s, Request req) {
        StringBuilder url = new StringBuilder(s.getBaseUrl()).append("mobile/").append(encode(req.param("Mode")));
        JsonElement parameters = req.json().get("Parameters");
        char separator = '?';
        if (parameters != null && parameters.isJsonArray()) {
            for (JsonElement p : parameters.getAsJsonArray()) {
                JsonObject parameter = p.getAsJsonObject();
                url.append(separator).append(encode(parameter.get("Name").getAsString())).append('=')
                        .append(parameter.has("Value") ? encode(parameter.get("Value").getAsString()) : "");
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
