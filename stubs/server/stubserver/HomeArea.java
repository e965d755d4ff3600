// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * api_2016/&lt;index&gt;/Home/GetItemFeed: a patient's home feed built from the store (messages,
 * upcoming appointments, to-do progress); Home/Icon: the feed's action icons.
 */
final class HomeArea {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private HomeArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        seed(store);
        s.route("POST", "api_2016/\\d+/Home/GetItemFeed", req -> {
            JsonObject user = Sessions.requireUser(req, store);
            JsonObject patient = Sessions.patient(req, store, user);
            JsonObject reply = new JsonObject();
            reply.add("Items", feed(s, store, user, patient));
            return Reply.json(200, reply);
        });
        s.route("GET", "Home/Icon", req -> {
            if (!store.root().has("feedIcon")) {
                throw new StubServer.HttpError(404, "No icon");
            }
            return Reply.bytes(200, "image/png", Base64.getDecoder().decode(store.root().get("feedIcon").getAsString()));
        });
    }

    /** Adds home.json to the store, its relative days turned into dates. */
    private static void seed(Store store) {
        JsonObject seed = Store.load("/stubserver/home.json").root();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                store.root().add(entry.getKey(), entry.getValue());
                continue;
            }
            for (JsonElement e : entry.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("sentDaysAgo")) {
                    o.addProperty("sent", format(new Date(now - o.remove("sentDaysAgo").getAsLong() * DAY)));
                }
                if (o.has("inDays")) {
                    o.addProperty("date", format(new Date(now + o.remove("inDays").getAsLong() * DAY)));
                }
                store.array(entry.getKey()).add(o);
            }
        }
    }

    /** Messages newest first, then upcoming visits soonest first, then the to-do progress. */
    private static JsonArray feed(StubServer s, Store store, JsonObject user, JsonObject patient) {
        String patientId = patient.get("id").getAsString();
        JsonObject organization = store.organization(user.get("organizationId").getAsString());
        JsonArray items = new JsonArray();
        for (JsonObject m : sorted(store, "messages", patientId, "sent", true)) {
            JsonObject item = item("Message", "Read", "READ_MESSAGE", s, "messageId", m);
            if (m.has("fromProvider")) {
                JsonObject provider = store.find("providers", "SerID", m.get("fromProvider").getAsString());
                item.addProperty("SenderName", provider.get("name").getAsString());
                JsonObject photo = new JsonObject();
                photo.add("SerID", provider.get("SerID"));
                photo.add("OrganizationID", organization.get("id"));
                photo.addProperty("IsExternal", false);
                photo.addProperty("IsSerIdEncrypted", false);
                item.add("ProviderPhoto", photo);
            } else {
                JsonObject sender = store.patient(m.get("fromPatient").getAsString());
                item.add("SenderName", sender.get("name"));
                item.addProperty("IsSenderMyChartUser", true);
                item.add("SenderWprId", sender.get("id"));
            }
            item.add("Preview", m.get("preview"));
            item.add("DateSent", m.get("sent"));
            item.addProperty("TabColor", tabColor(organization, patient));
            items.add(item);
        }
        String now = format(new Date());
        for (JsonObject a : sorted(store, "appointments", patientId, "date", false)) {
            if (a.get("date").getAsString().compareTo(now) >= 0) {
                JsonObject item = item("Visit", "Details", "VIEW_APPOINTMENT", s, "csn", a);
                item.add("Date", a.get("date"));
                item.add("Title", a.get("visitType"));
                item.add("Detail", store.find("providers", "SerID", a.get("provider").getAsString()).get("name"));
                items.add(item);
            }
        }
        List<JsonObject> tasks = sorted(store, "todoTasks", patientId, "id", false);
        if (!tasks.isEmpty()) {
            JsonObject item = item("ToDo", "Open To Do", "VIEW_TODO", s, null, null);
            item.addProperty("Completed", tasks.stream().filter(t -> t.get("done").getAsBoolean()).count());
            item.addProperty("Total", tasks.size());
            items.add(item);
        }
        return items;
    }

    private static JsonObject item(String type, String label, String action, StubServer s, String idName, JsonObject source) {
        JsonObject item = new JsonObject();
        item.addProperty("Type", type);
        JsonObject button = new JsonObject();
        button.addProperty("Label", label);
        button.addProperty("Type", action);
        button.addProperty("IconURL", s.urlFor("Home/Icon?type=" + action));
        JsonArray actions = new JsonArray();
        actions.add(button);
        item.add("Actions", actions);
        JsonObject parameters = new JsonObject();
        if (idName != null) {
            parameters.add(idName, source.get("id"));
        }
        item.add("Parameters", parameters);
        return item;
    }

    /** The patient's entries of a store array, ordered by a string field. */
    private static List<JsonObject> sorted(Store store, String array, String patientId, String field, boolean descending) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : store.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("patientId") && patientId.equals(o.get("patientId").getAsString())) {
                result.add(o);
            }
        }
        Comparator<JsonObject> order = Comparator.comparing(o -> o.get(field).getAsString());
        result.sort(descending ? order.reversed() : order);
        return result;
    }

    /** The organization's person colour for the patient's place in the user's list. */
    private static String tabColor(JsonObject organization, JsonObject patient) {
        JsonObject branding = organization.getAsJsonObject("branding");
        String key = "PERSON_COLOR_" + (patient.get("patientIndex").getAsInt() + 1);
        return branding != null && branding.has(key) ? branding.get(key).getAsString() : null;
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }
}
