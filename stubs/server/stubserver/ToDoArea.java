// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * api_2019/&lt;index&gt;/ToDo/...: the patient's To Do changes from todo.json, paged by days; details,
 * acknowledgements (mark read), responses (kept with the change) and the unread count.
 */
final class ToDoArea {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private ToDoArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        store.root().add("todo", Store.load("/stubserver/todo.json").root().get("todo"));
        s.route("POST", "api_2019/\\d+/ToDo/GetChangesPage", req -> {
            int days = req.json().get("PaginationNumberOfDays").getAsInt();
            int page = req.json().get("PageRequested").getAsInt();
            if (days < 1 || page < 1) {
                return Reply.error(400, "Bad page " + page + " of " + days + " days");
            }
            JsonArray changes = new JsonArray();
            for (JsonElement e : changes(req, store)) {
                int daysAgo = e.getAsJsonObject().get("daysAgo").getAsInt();
                if (daysAgo >= (page - 1) * days && daysAgo < page * days) {
                    changes.add(summary(e.getAsJsonObject()));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Changes", changes);
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2019/\\d+/ToDo/GetChangeDetails", req -> {
            JsonObject change = change(req, store);
            JsonObject reply = new JsonObject();
            reply.add("Text", change.get("Text"));
            reply.addProperty("DueDate", day(change.get("dueInDays").getAsInt()));
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2019/\\d+/ToDo/SubmitChangeAck", req -> {
            change(req, store).addProperty("read", true);
            return success();
        });
        s.route("POST", "api_2019/\\d+/ToDo/SubmitChangeResponse", req -> {
            JsonObject change = change(req, store);
            JsonObject response = new JsonObject();
            response.add("DurationMins", req.json().get("DurationMins"));
            response.add("ResponseAction", req.json().get("ResponseAction"));
            if (!change.has("responses")) {
                change.add("responses", new JsonArray());
            }
            change.getAsJsonArray("responses").add(response);
            return success();
        });
        s.route("POST", "api_2019/\\d+/ToDo/GetChangeCount", req -> {
            int count = 0;
            for (JsonElement e : changes(req, store)) {
                count += e.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Count", count);
            return Reply.json(200, reply);
        });
    }

    /** The changes of the request's patient; 404 when the patient has no To Do. */
    private static JsonArray changes(Request req, Store store) {
        JsonObject patient = Sessions.patient(req, store, Sessions.requireUser(req, store));
        JsonObject todo = store.root().getAsJsonObject("todo");
        if (patient == null || !todo.has(patient.get("id").getAsString())) {
            throw new StubServer.HttpError(404, "No To Do for this patient");
        }
        return todo.getAsJsonObject(patient.get("id").getAsString()).getAsJsonArray("changes");
    }

    /** The change named by ChangeId (and ChangeDAT when sent); 404 when the patient has no such change. */
    private static JsonObject change(Request req, Store store) {
        String id = req.param("ChangeId");
        String dat = req.param("ChangeDAT");
        for (JsonElement e : changes(req, store)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("ChangeId").getAsString().equals(id) && (dat == null || c.get("ChangeDAT").getAsString().equals(dat))) {
                return c;
            }
        }
        throw new StubServer.HttpError(404, "No To Do change " + id);
    }

    private static JsonObject summary(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String key : new String[] {"ChangeId", "ChangeDAT", "ChangeType", "Title"}) {
            o.add(key, c.get(key));
        }
        o.addProperty("Date", day(-c.get("daysAgo").getAsInt()));
        o.addProperty("DueDate", day(c.get("dueInDays").getAsInt()));
        o.add("IsRead", c.get("read"));
        return o;
    }

    /** Nine in the morning, the given number of days from today. */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).atTime(9, 0).format(DATE);
    }

    private static Reply success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", true);
        return Reply.json(200, reply);
    }
}
