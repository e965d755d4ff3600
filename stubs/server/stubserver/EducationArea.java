// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * api_2016/&lt;index&gt;/Education/...: the books of a patient or encounter, their pages with each
 * page's stored statuses, and saving statuses (kept per encounter and page, in "educationStatuses").
 */
final class EducationArea {
    private EducationArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        for (Map.Entry<String, JsonElement> e : Store.load("/stubserver/education.json").root().entrySet()) {
            store.root().add(e.getKey(), e.getValue());
        }
        s.route("POST", "api_2016/\\d+/Education/GetBooks", req -> {
            JsonObject patient = patient(req, store);
            String encounterId = encounter(req, store, patient);
            JsonArray books = new JsonArray();
            for (JsonElement e : store.array("educationBooks")) {
                JsonObject book = e.getAsJsonObject();
                if (belongs(book, patient, encounterId)) {
                    JsonObject info = new JsonObject();
                    info.add("TitleID", book.get("titleId"));
                    info.add("Name", book.get("name"));
                    int current = -1;
                    boolean complete = true;
                    JsonArray pages = book.getAsJsonArray("pages");
                    for (int i = 0; i < pages.size(); i++) {
                        JsonArray history = history(store, encounterId, pages.get(i).getAsJsonObject());
                        current = history.size() > 0 ? i : current;
                        complete &= history.size() > 0 && "2".equals(last(history));
                    }
                    info.addProperty("CurrentIndex", current);
                    info.addProperty("IsComplete", complete);
                    books.add(info);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Books", books);
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2016/\\d+/Education/GetContents", req -> {
            JsonObject patient = patient(req, store);
            String encounterId = encounter(req, store, patient);
            JsonObject book = store.find("educationBooks", "titleId", String.valueOf(req.param("TitleID")));
            if (book == null || !belongs(book, patient, encounterId)) {
                return Reply.error(404, "No book " + req.param("TitleID"));
            }
            JsonArray pages = new JsonArray();
            for (JsonElement e : book.getAsJsonArray("pages")) {
                JsonObject page = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("ID", page.get("id"));
                out.add("IedID", page.get("iedId"));
                out.add("Title", page.get("title"));
                out.add("StatusHistory", history(store, encounterId, page));
                pages.add(out);
            }
            JsonObject contents = new JsonObject();
            contents.add("Pages", pages);
            JsonObject reply = new JsonObject();
            reply.add("Contents", contents);
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2016/\\d+/Education/UpdatePointStatuses", req -> {
            JsonObject patient = patient(req, store);
            String encounterId = encounter(req, store, patient);
            if (encounterId == null) {
                throw new StubServer.HttpError(400, "Statuses are saved for an encounter");
            }
            if (store.find("educationEncounters", "id", encounterId).get("locked").getAsBoolean()) {
                throw new StubServer.HttpError(409, "Encounter " + encounterId + " is locked");
            }
            JsonArray updates = req.json().getAsJsonArray("Statuses");
            for (JsonElement e : updates) {
                String pageId = e.getAsJsonObject().get("PageID").getAsString();
                if (!encounterPage(store, encounterId, pageId) || !e.getAsJsonObject().get("Status").getAsString().matches("[0-4]")) {
                    throw new StubServer.HttpError(400, "Bad status for page " + pageId);
                }
            }
            JsonObject byPage = Store.child(Store.child(store.root(), "educationStatuses"), encounterId);
            String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
            for (JsonElement e : updates) {
                JsonObject entry = new JsonObject();
                entry.add("Status", e.getAsJsonObject().get("Status"));
                entry.addProperty("Date", now);
                String pageId = e.getAsJsonObject().get("PageID").getAsString();
                if (!byPage.has(pageId)) {
                    byPage.add(pageId, new JsonArray());
                }
                byPage.getAsJsonArray(pageId).add(entry);
            }
            return Reply.json(200, new JsonObject());
        });
    }

    private static JsonObject patient(Request req, Store store) {
        return Sessions.patient(req, store, Sessions.requireUser(req, store));
    }

    /** The request's encounter, or null for the patient's own books; 404 when it is not the patient's. */
    private static String encounter(Request req, Store store, JsonObject patient) {
        String id = req.param("EncounterID");
        if (id == null) {
            return null;
        }
        JsonObject encounter = store.find("educationEncounters", "id", id);
        if (encounter == null || !encounter.get("patientId").equals(patient.get("id"))
                || !encounter.get("idType").getAsString().equals(req.param("EncounterIDType"))) {
            throw new StubServer.HttpError(404, "No encounter " + id);
        }
        return id;
    }

    private static boolean belongs(JsonObject book, JsonObject patient, String encounterId) {
        String bookEncounter = book.has("encounterId") ? book.get("encounterId").getAsString() : null;
        return book.get("patientId").equals(patient.get("id"))
                && (encounterId == null ? bookEncounter == null : encounterId.equals(bookEncounter));
    }

    private static boolean encounterPage(Store store, String encounterId, String pageId) {
        for (JsonElement b : store.array("educationBooks")) {
            JsonObject book = b.getAsJsonObject();
            if (book.has("encounterId") && book.get("encounterId").getAsString().equals(encounterId)) {
                for (JsonElement p : book.getAsJsonArray("pages")) {
                    if (p.getAsJsonObject().get("id").getAsString().equals(pageId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The saved statuses of a page of an encounter's book, oldest first; none for a patient's book. */
    private static JsonArray history(Store store, String encounterId, JsonObject page) {
        JsonObject statuses = store.root().getAsJsonObject("educationStatuses");
        if (encounterId == null || statuses == null || !statuses.has(encounterId)
                || !statuses.getAsJsonObject(encounterId).has(page.get("id").getAsString())) {
            return new JsonArray();
        }
        return statuses.getAsJsonObject(encounterId).getAsJsonArray(page.get("id").getAsString());
    }

    private static String last(JsonArray history) {
        return history.get(history.size() - 1).getAsJsonObject().get("Status").getAsString();
    }
}
