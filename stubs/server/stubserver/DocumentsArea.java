// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Documents by DCS id: api_2016/&lt;index&gt;/DocumentCenter/GetDocument answers the patient's document
 * with its content type, name and content (base64), or 404; LogDocumentAccess records a view or a
 * download in "documentAccessLog".
 */
final class DocumentsArea {
    private DocumentsArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        store.locked(() -> {
            Store.load("/stubserver/documents.json").root().entrySet().forEach(e -> store.root().add(e.getKey(), e.getValue()));
            return null;
        });
        s.route("POST", "api_2016/\\d+/DocumentCenter/GetDocument", req -> {
            JsonObject patient = Sessions.patient(req, store, Sessions.requireUser(req, store));
            String dcsId = req.param("DcsID");
            String org = req.param("OrganizationID");
            for (JsonElement e : store.array("documents")) {
                JsonObject document = e.getAsJsonObject();
                if (document.get("dcsId").getAsString().equals(dcsId) && document.get("patientId").equals(patient.get("id"))
                        && (org == null || org.isEmpty() || document.get("organizationId").getAsString().equals(org))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("DcsID", dcsId);
                    reply.add("DocumentID", document.get("documentId"));
                    reply.add("Name", document.get("name"));
                    reply.add("ContentType", document.get("contentType"));
                    reply.addProperty("Data", Base64.getEncoder().encodeToString(document.get("content").getAsString().getBytes(StandardCharsets.UTF_8)));
                    return Reply.json(200, reply);
                }
            }
            return Reply.error(404, "No document " + dcsId);
        });
        s.route("POST", "api_2016/\\d+/DocumentCenter/LogDocumentAccess", req -> {
            JsonObject patient = Sessions.patient(req, store, Sessions.requireUser(req, store));
            JsonObject entry = new JsonObject();
            entry.add("patientId", patient.get("id"));
            entry.addProperty("documentId", req.param("DocumentID"));
            entry.addProperty("action", req.param("Action"));
            store.array("documentAccessLog").add(entry);
            return Reply.json(200, entry);
        });
    }
}
