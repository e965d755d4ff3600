// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * api_20xx/&lt;index&gt;/Now, /EncounterSchedule and /CareTeam: the patient's current encounter, badge
 * counts, today's inpatient schedule with event details, and the care team (seed data: now.json).
 */
final class NowArea {
    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";
    private static final Pattern WHEN = Pattern.compile("today([+-]\\d+)? (\\d\\d):(\\d\\d)");
    private static final Pattern DETAILS = Pattern.compile(".*/GetInpatient(\\w+)EventDetails");

    private NowArea() {
    }

    static void register(StubServer s) {
        Store store = s.getStore();
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(NowArea.class.getResourceAsStream("/stubserver/now.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                store.array(e.getKey()).addAll(e.getValue().getAsJsonArray());
            }
        }
        // A patient with a current encounter is in the inpatient activity (GetPatients sends it).
        for (JsonElement e : store.array("nowEncounters")) {
            store.patient(e.getAsJsonObject().get("patientId").getAsString()).addProperty("myChartNowActivity", "inpatient");
        }
        s.route("POST", "api_2018/\\d+/Now/GetCurrentContext", req -> {
            JsonObject patient = patient(req, store);
            JsonObject encounter = store.find("nowEncounters", "patientId", patient.get("id").getAsString());
            JsonObject reply = new JsonObject();
            if (encounter != null) {
                JsonObject out = new JsonObject();
                for (String key : new String[]{"CSN", "UCI", "Department"}) {
                    out.add(key, encounter.get(key));
                }
                out.addProperty("AdmissionInstant", format(when(encounter.get("Admitted").getAsString())));
                out.addProperty("EstimatedDischarge", format(when(encounter.get("EstimatedDischarge").getAsString())));
                JsonArray features = new JsonArray();
                for (JsonElement f : encounter.getAsJsonArray("Features")) {
                    JsonObject feature = new JsonObject();
                    feature.add("Type", f.getAsJsonObject().get("Type"));
                    feature.add("Description", f.getAsJsonObject().get("Description"));
                    features.add(feature);
                }
                out.add("Features", features);
                reply.add("Encounter", out);
            }
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2019/\\d+/Now/GetBadgeCount", req -> {
            JsonObject encounter = encounter(req, store);
            int count = 0;
            for (JsonElement f : encounter.getAsJsonArray("Features")) {
                if (f.getAsJsonObject().get("Type").getAsString().equalsIgnoreCase(req.param("Name"))) {
                    count = f.getAsJsonObject().getAsJsonArray("Unread").size();
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Count", count);
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2018/\\d+/EncounterSchedule/GetInpatientSchedule", req -> {
            JsonObject encounter = encounter(req, store);
            Date start = parse(req.param("Start"));
            Date end = parse(req.param("End"));
            JsonArray events = new JsonArray();
            for (JsonElement e : encounter.getAsJsonArray("Schedule")) {
                JsonObject event = e.getAsJsonObject();
                Date time = when(event.get("Time").getAsString());
                if (!time.before(start) && time.before(end)) {
                    JsonObject out = new JsonObject();
                    for (String key : new String[]{"ID", "Type", "Title"}) {
                        out.add(key, event.get(key));
                    }
                    out.addProperty("Time", format(time));
                    events.add(out);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Events", events);
            return Reply.json(200, reply);
        });
        s.route("POST", "api_2018/\\d+/EncounterSchedule/GetInpatient(Task|Surgery|Appointment|MedAdmin|User)EventDetails", req -> {
            JsonObject encounter = encounter(req, store);
            Matcher m = DETAILS.matcher(req.path());
            m.matches();
            for (JsonElement e : encounter.getAsJsonArray("Schedule")) {
                JsonObject event = e.getAsJsonObject();
                if (event.get("ID").getAsString().equals(req.param("EventID")) && event.get("Type").getAsString().equals(m.group(1))) {
                    return Reply.json(200, event.get("Details"));
                }
            }
            throw new StubServer.HttpError(404, "No " + m.group(1) + " event " + req.param("EventID"));
        });
        s.route("POST", "api_2018/\\d+/CareTeam/GetCareTeam", req -> {
            JsonObject team = store.find("careTeams", "patientId", patient(req, store).get("id").getAsString());
            JsonObject reply = new JsonObject();
            if (team != null) {
                reply.add("CareTeam", team.get("members"));
            }
            return Reply.json(200, reply);
        });
    }

    private static JsonObject patient(Request req, Store store) {
        return Sessions.patient(req, store, Sessions.requireUser(req, store));
    }

    /** The patient's encounter named by NowEncounterCSN or NowEncounterUCI; 404 when the store holds none. */
    private static JsonObject encounter(Request req, Store store) {
        String patientId = patient(req, store).get("id").getAsString();
        for (JsonElement e : store.array("nowEncounters")) {
            JsonObject encounter = e.getAsJsonObject();
            if (encounter.get("patientId").getAsString().equals(patientId)
                    && (encounter.get("CSN").getAsString().equals(req.param("NowEncounterCSN")) || encounter.get("UCI").getAsString().equals(req.param("NowEncounterUCI")))) {
                return encounter;
            }
        }
        throw new StubServer.HttpError(404, "No encounter " + req.param("NowEncounterCSN") + " for patient " + patientId);
    }

    /** "today[+-days] HH:mm" on the server's clock. */
    private static Date when(String text) {
        Matcher m = WHEN.matcher(text);
        if (!m.matches()) {
            throw new IllegalStateException("Bad time in now.json: " + text);
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
        c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE).format(date);
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat(DATE).parse(text);
        } catch (ParseException | NullPointerException e) {
            throw new StubServer.HttpError(400, "Bad date " + text);
        }
    }
}
