// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Video visits (telemedicine.json): the SOAP services api_2013/Telemedicine/Initialize,
 * SetConnectionStatus, SetStreamingStatus, api_2019/Telemedicine/GetProviderStatus and
 * api_2013/AccountSettings/UpdateDeviceStatus; the organization's custom features of the visit screen
 * (api_2016/&lt;index&gt;/CustomFeatures/GetFeatures, JSON); and the video portal (VideoPortal/...): its SOAP 1.2
 * joinConference service and the endpoint client's login, events and logout, with the visit's
 * portal account (HTTP Basic).
 */
final class TelemedicineArea {
    static final String PORTAL_NAMESPACE = "urn:stubserver:videoportal:v1";
    private static final String SOAP_11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAP_12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final SecureRandom RANDOM = new SecureRandom();

    private TelemedicineArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        Store.load("/stubserver/telemedicine.json").root().entrySet().forEach(e -> store.root().add(e.getKey(), e.getValue()));
        s.route("POST", "api_2013/Telemedicine/Initialize", req -> soap(() -> {
            Document body = xml(req);
            JsonObject visit = visit(req, store, "dat", text(body, "Dat"), body);
            visit.addProperty("videoKey", random());
            visit.addProperty("videoUsername", "patient-" + visit.get("csn").getAsString().toLowerCase());
            visit.addProperty("videoPassword", random());
            visit.add("portalEvents", new JsonArray());
            String portal = s.getBaseUrl() + "VideoPortal/";
            return "<TelemedicineInitializeResponse><VideoKey>" + get(visit, "videoKey") + "</VideoKey><VidyoInfo><Conference>"
                    + "<Namespace>" + PORTAL_NAMESPACE + "</Namespace><ConferenceID>" + get(visit, "conferenceId") + "</ConferenceID>"
                    + "<Pin>" + get(visit, "pin") + "</Pin><Portal>" + portal + "</Portal><ServiceUrl>" + portal + "services/UserService</ServiceUrl>"
                    + "</Conference><User><Username>" + get(visit, "videoUsername") + "</Username><Password>" + get(visit, "videoPassword")
                    + "</Password></User></VidyoInfo><Body><Content>Video visit with " + esc(get(visit, "providerName"))
                    + "</Content></Body></TelemedicineInitializeResponse>";
        }));
        s.route("POST", "api_2013/Telemedicine/SetConnectionStatus", req -> soap(() -> {
            Document body = xml(req);
            JsonObject visit = keyedVisit(req, store, body);
            int status = Integer.parseInt(text(body, "ConnectionStatus"));
            boolean over = visit.has("connectionStatus") && visit.get("connectionStatus").getAsInt() == 2 && status != 2;
            if (!over) {
                visit.addProperty("connectionStatus", status);
                visit.addProperty("operatingSystem", text(body, "OperatingSystem"));
            }
            return "<SetConnectionStatusResponse><Status>" + (over ? "VisitEnded" : "OK") + "</Status></SetConnectionStatusResponse>";
        }));
        s.route("POST", "api_2013/Telemedicine/SetStreamingStatus", req -> soap(() -> {
            Document body = xml(req);
            JsonObject visit = keyedVisit(req, store, body);
            if (!visit.has("streamingStatuses")) {
                visit.add("streamingStatuses", new JsonArray());
            }
            visit.getAsJsonArray("streamingStatuses").add(Integer.parseInt(text(body, "StreamingStatus")));
            return "<SetStreamingStatusResponse><Status>OK</Status></SetStreamingStatusResponse>";
        }));
        s.route("POST", "api_2019/Telemedicine/GetProviderStatus", req -> soap(() -> {
            Document body = xml(req);
            JsonObject visit = visit(req, store, "csn", text(body, "CSN"), body);
            boolean available = visit.get("providerConnected").getAsBoolean()
                    && !(visit.has("connectionStatus") && visit.get("connectionStatus").getAsInt() == 2);
            return "<GetProviderStatusResponse><IsProviderAvailable>" + available + "</IsProviderAvailable></GetProviderStatusResponse>";
        }));
        s.route("POST", "api_2013/AccountSettings/UpdateDeviceStatus", req -> soap(() -> {
            Document body = xml(req);
            JsonObject devices = Store.child(store.root().getAsJsonObject("deviceStatuses"), Sessions.requireUser(req, store).get("id").getAsString());
            devices.addProperty(text(body, "DeviceID"), text(body, "Status"));
            if (Boolean.parseBoolean(text(body, "AllDevices"))) {
                devices.keySet().forEach(id -> devices.addProperty(id, text(body, "Status")));
            }
            return "<UpdateDeviceStatusResponse><Status>OK</Status></UpdateDeviceStatusResponse>";
        }));
        s.route("POST", "api_2016/\\d+/CustomFeatures/GetFeatures", req -> {
            JsonObject user = Sessions.requireUser(req, store);
            Sessions.patient(req, store, user);
            JsonArray features = new JsonArray();
            for (JsonElement e : store.array("customFeatures")) {
                JsonObject feature = e.getAsJsonObject();
                if (feature.get("organizationId").equals(user.get("organizationId"))) {
                    JsonObject out = new JsonObject();
                    out.add("FdiId", feature.get("fdiId"));
                    out.add("Type", feature.get("type"));
                    out.addProperty("Encrypted", false);
                    features.add(out);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Features", features);
            return Reply.json(200, reply);
        });
        s.route("POST", "VideoPortal/client/login", req -> {
            portalVisit(req, store).addProperty("portalSignedIn", true);
            return Reply.html(200, "");
        });
        s.route("POST", "VideoPortal/client/events", req -> {
            JsonObject visit = signedInVisit(req, store);
            StringBuilder events = new StringBuilder();
            visit.getAsJsonArray("portalEvents").forEach(e -> events.append(e.getAsString()).append('\n'));
            visit.add("portalEvents", new JsonArray());
            return Reply.html(200, events.toString());
        });
        s.route("POST", "VideoPortal/client/logout", req -> {
            JsonObject visit = signedInVisit(req, store);
            visit.addProperty("portalSignedIn", false);
            visit.addProperty("inConference", false);
            return Reply.html(200, "");
        });
        s.route("POST", "VideoPortal/services/UserService", req -> joinConference(req, store));
    }

    /** joinConference (SOAP 1.2): the visit's portal account, signed in, joins its conference with the pin. */
    private static Reply joinConference(Request req, Store store) throws Exception {
        JsonObject visit;
        try {
            visit = signedInVisit(req, store);
        } catch (StubServer.HttpError e) {
            return portalReply(e.status, fault12(e.getMessage()));
        }
        Document body = xml(req);
        if (!"joinConference".equals(req.header("SOAPAction")) || !get(visit, "conferenceId").equals(text(body, "conferenceID"))) {
            return portalReply(400, fault12("No such conference"));
        }
        if (!get(visit, "pin").equals(text(body, "pin"))) {
            return portalReply(400, fault12("The conference pin is not valid"));
        }
        visit.addProperty("inConference", true);
        JsonArray events = visit.getAsJsonArray("portalEvents");
        events.add("CALL_STARTED");
        events.add(visit.get("providerConnected").getAsBoolean() ? "SHOW_VIDEO" : "SHOW_WAITINGROOM");
        return portalReply(200, "<v1:JoinConferenceResponse><v1:OK>OK</v1:OK></v1:JoinConferenceResponse>");
    }

    private static Reply portalReply(int status, String body) {
        String envelope = "<env:Envelope xmlns:env=\"" + SOAP_12 + "\" xmlns:v1=\"" + PORTAL_NAMESPACE + "\"><env:Body>" + body + "</env:Body></env:Envelope>";
        return Reply.bytes(status, "application/soap+xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    private static String fault12(String message) {
        return "<env:Fault><env:Code><env:Value>env:Sender</env:Value></env:Code><env:Reason><env:Text xml:lang=\"en\">" + esc(message)
                + "</env:Text></env:Reason><env:Detail><v1:Message>" + esc(message) + "</v1:Message></env:Detail></env:Fault>";
    }

    private interface SoapBody {
        String get() throws Exception;
    }

    /** A SOAP 1.1 reply of the method's answer; a refused call answers a fault with its status. */
    private static Reply soap(SoapBody body) throws Exception {
        String content;
        int status = 200;
        try {
            content = body.get();
        } catch (StubServer.HttpError e) {
            status = e.status;
            content = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(e.getMessage()) + "</faultstring><detail><Message>"
                    + esc(e.getMessage()) + "</Message></detail></soap:Fault>";
        }
        return Reply.xml(status, "<soap:Envelope xmlns:soap=\"" + SOAP_11 + "\"><soap:Body>" + content + "</soap:Body></soap:Envelope>");
    }

    private static Document xml(Request req) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(req.body().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new StubServer.HttpError(400, "The body is not XML");
        }
    }

    /** The text of the first element with that local name, or null. */
    private static String text(Document doc, String name) {
        NodeList nodes = doc.getElementsByTagNameNS("*", name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    /** The signed-in user's visit whose key has that value; an external visit's organization must be named. */
    private static JsonObject visit(Request req, Store store, String key, String value, Document body) {
        JsonObject user = Sessions.requireUser(req, store);
        JsonObject visit = store.find("videoVisits", key, value);
        boolean ownPatient = false;
        for (JsonElement id : user.getAsJsonArray("patients")) {
            ownPatient |= visit != null && id.getAsString().equals(get(visit, "patientId"));
        }
        String organization = visit != null && visit.has("organizationId") ? get(visit, "organizationId") : null;
        boolean external = "true".equalsIgnoreCase(text(body, "IsExternal"));
        if (!ownPatient || (organization == null ? external : !(external && organization.equals(text(body, "OrgID"))))) {
            throw new StubServer.HttpError(500, "No such video visit");
        }
        return visit;
    }

    /** The visit of the DAT, whose video key the body must give. */
    private static JsonObject keyedVisit(Request req, Store store, Document body) {
        JsonObject visit = visit(req, store, "dat", text(body, "Dat"), body);
        if (!visit.has("videoKey") || !get(visit, "videoKey").equals(text(body, "VideoVisitKey"))) {
            throw new StubServer.HttpError(500, "The video visit key is not valid");
        }
        return visit;
    }

    /** The visit whose portal account the Basic credentials name, with its password. */
    private static JsonObject portalVisit(Request req, Store store) {
        String auth = req.header("Authorization");
        String[] credentials = auth != null && auth.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2) : new String[0];
        JsonObject visit = credentials.length == 2 ? store.find("videoVisits", "videoUsername", credentials[0]) : null;
        if (visit == null || !get(visit, "videoPassword").equals(credentials[1])) {
            throw new StubServer.HttpError(401, "The user name or password is not valid");
        }
        return visit;
    }

    private static JsonObject signedInVisit(Request req, Store store) {
        JsonObject visit = portalVisit(req, store);
        if (!visit.has("portalSignedIn") || !visit.get("portalSignedIn").getAsBoolean()) {
            throw new StubServer.HttpError(401, "Not signed in to the portal");
        }
        return visit;
    }

    private static String get(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    private static String random() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
