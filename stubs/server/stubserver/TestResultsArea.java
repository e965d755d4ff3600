// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * api_2016/&lt;index&gt;/TestResults/{GetResultDetail,GetScanFile}: a result of the patient as
 * detail XML built from its entry in results.json, and its scans' files; Image/ProviderPhoto, a
 * provider's photo by id.
 */
final class TestResultsArea {
    private TestResultsArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        store.locked(() -> {
            store.root().add("testResults", Store.load("/stubserver/results.json").root().get("testResults"));
            return null;
        });
        s.route("POST", "api_2016/[^/]+/TestResults/GetResultDetail", req -> {
            JsonObject result = result(req, store, req.param("ObjectID"));
            return result == null ? Reply.error(404, "No such result") : Reply.xml(200, detailXml(store, result));
        });
        s.route("POST", "api_2016/[^/]+/TestResults/GetScanFile", req -> {
            JsonObject patient = Sessions.patient(req, store, Sessions.requireUser(req, store));
            for (JsonElement r : store.array("testResults")) {
                JsonObject result = r.getAsJsonObject();
                if (patient != null && result.get("patientId").equals(patient.get("id")) && result.has("scans")) {
                    for (JsonElement scan : result.getAsJsonArray("scans")) {
                        if (scan.getAsJsonObject().get("documentId").getAsString().equals(req.param("DocumentID"))) {
                            JsonObject reply = new JsonObject();
                            reply.add("Data", scan.getAsJsonObject().get("content"));
                            return Reply.json(200, reply);
                        }
                    }
                }
            }
            return Reply.error(404, "No such scan");
        });
        s.route("GET", "Image/ProviderPhoto", req -> {
            JsonObject provider = store.find("providers", "SerID", req.query().get("id"));
            return provider == null || !provider.has("photo") ? Reply.error(404, "No photo")
                    : Reply.bytes(200, "image/png", Base64.getDecoder().decode(provider.get("photo").getAsString()));
        });
    }

    /** The patient's result with that id, or null. */
    private static JsonObject result(Request req, Store store, String id) {
        JsonObject patient = Sessions.patient(req, store, Sessions.requireUser(req, store));
        JsonObject result = store.find("testResults", "id", id);
        return patient != null && result != null && result.get("patientId").equals(patient.get("id")) ? result : null;
    }

    private static String detailXml(Store store, JsonObject r) {
        StringBuilder xml = new StringBuilder("<TestResultDetail>");
        element(xml, "Name", text(r, "name"));
        element(xml, "ObjectID", text(r, "id"));
        element(xml, "DAT", text(r, "dat"));
        element(xml, "IsAbnormal", String.valueOf(flag(r, "abnormal")));
        element(xml, "OrderedBy", text(r, "orderedBy"));
        element(xml, "ResultDate", text(r, "resultDate"));
        element(xml, "Status", text(r, "status"));
        element(xml, "Narrative", text(r, "narrative"));
        element(xml, "Impression", text(r, "impression"));
        element(xml, "ResultNote", text(r, "resultNote"));
        element(xml, "IsECG", String.valueOf(flag(r, "ecg")));
        element(xml, "FdiId", text(r, "fdiId"));
        xml.append("<Components>");
        for (JsonObject c : list(r, "components")) {
            xml.append("<Component>");
            element(xml, "Name", text(c, "name"));
            element(xml, "Subtitle", text(c, "subtitle"));
            element(xml, "Body", text(c, "value").isEmpty() ? "" : "<p><b>" + text(c, "value") + "</b></p>");
            element(xml, "Range", text(c, "range"));
            element(xml, "Comments", text(c, "comments"));
            element(xml, "IsEmphasized", String.valueOf(flag(c, "abnormal")));
            xml.append("</Component>");
        }
        xml.append("</Components><Comments>");
        for (JsonObject c : list(r, "comments")) {
            xml.append("<Comment>");
            element(xml, "Text", text(c, "text"));
            element(xml, "ViewedBy", text(c, "viewedBy"));
            element(xml, "ViewedDate", text(c, "viewedDate"));
            element(xml, "ProviderID", text(c, "providerId"));
            element(xml, "ProviderName", text(c, "providerName"));
            xml.append("</Comment>");
        }
        xml.append("</Comments>");
        addenda(xml, "Addenda", list(r, "addenda"));
        addenda(xml, "HtmlAddenda", list(r, "htmlAddenda"));
        transcriptions(xml, "Transcriptions", list(r, "transcriptions"));
        transcriptions(xml, "HtmlTranscriptions", list(r, "htmlTranscriptions"));
        xml.append("<Specimens>");
        for (JsonObject specimen : list(r, "specimens")) {
            xml.append("<Specimen>");
            element(xml, "Type", text(specimen, "type"));
            element(xml, "Source", text(specimen, "source"));
            xml.append("</Specimen>");
        }
        xml.append("</Specimens>");
        element(xml, "HasScans", String.valueOf(!list(r, "scans").isEmpty()));
        xml.append("<Scans>");
        for (JsonObject scan : list(r, "scans")) {
            xml.append("<Scan>");
            element(xml, "DocumentID", text(scan, "documentId"));
            element(xml, "DcsID", text(scan, "dcsId"));
            element(xml, "FileName", text(scan, "fileName"));
            element(xml, "FileExtension", text(scan, "fileExtension"));
            element(xml, "ScanDate", text(scan, "scanDate"));
            xml.append("</Scan>");
        }
        xml.append("</Scans><Recipients>");
        for (JsonObject recipient : list(r, "recipients")) {
            xml.append("<WPMessageRecipient>");
            element(xml, "ID", text(recipient, "id"));
            element(xml, "Name", text(recipient, "name"));
            xml.append("</WPMessageRecipient>");
        }
        xml.append("</Recipients>");
        element(xml, "HasEducationSource", String.valueOf(flag(r, "hasEducationSource")));
        JsonObject org = store.organization(text(r, "organizationId"));
        xml.append("<Organization>");
        element(xml, "OrganizationID", text(r, "organizationId"));
        element(xml, "OrganizationName", org == null ? "" : text(org, "name"));
        element(xml, "IsExternal", String.valueOf(flag(r, "external")));
        xml.append("</Organization>");
        return xml.append("</TestResultDetail>").toString();
    }

    private static void addenda(StringBuilder xml, String tag, List<JsonObject> items) {
        xml.append('<').append(tag).append('>');
        for (JsonObject a : items) {
            xml.append("<Addendum>");
            element(xml, "Text", text(a, "text"));
            element(xml, "Name", text(a, "name"));
            element(xml, "DateTime", text(a, "dateTime"));
            xml.append("</Addendum>");
        }
        xml.append("</").append(tag).append('>');
    }

    private static void transcriptions(StringBuilder xml, String tag, List<JsonObject> items) {
        xml.append('<').append(tag).append('>');
        for (JsonObject t : items) {
            xml.append("<Transcription>");
            element(xml, "Text", text(t, "text"));
            xml.append("</Transcription>");
        }
        xml.append("</").append(tag).append('>');
    }

    private static List<JsonObject> list(JsonObject o, String name) {
        List<JsonObject> items = new ArrayList<>();
        if (o.has(name)) {
            o.getAsJsonArray(name).forEach(e -> items.add(e.getAsJsonObject()));
        }
        return items;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }
}
