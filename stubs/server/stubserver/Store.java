// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The server's data: a JSON tree seeded from data.json plus the open sessions. Every method locks
 * the store; the server runs each handler under the same lock, other threads use {@link #locked}.
 */
public final class Store {
    private final JsonObject root;
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store(JsonObject root) {
        this.root = root;
    }

    /** A fresh store from a classpath JSON resource. */
    public static Store load(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource " + resource);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(r).getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public synchronized JsonObject root() {
        return root;
    }

    /** Runs {@code work} holding the store's lock. */
    public synchronized <T> T locked(Supplier<T> work) {
        return work.get();
    }

    /** The top-level array {@code name}, created empty if missing. */
    public synchronized JsonArray array(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The object member {@code name} of {@code parent}, created empty if missing. */
    public static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    /** The first object of top-level array {@code name} whose {@code key} equals {@code value}, or null. */
    public synchronized JsonObject find(String name, String key, String value) {
        for (JsonElement e : array(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Usernames match ignoring case. */
    public synchronized JsonObject user(String username) {
        for (JsonElement e : array("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(username)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject userById(String id) {
        return find("users", "id", id);
    }

    public JsonObject patient(String id) {
        return find("patients", "id", id);
    }

    public JsonObject organization(String id) {
        return find("organizations", "id", id);
    }

    /** Opens a session for the user and returns its new random ticket. */
    public synchronized String openSession(String userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder ticket = new StringBuilder();
        for (byte x : b) {
            ticket.append(String.format("%02x", x));
        }
        sessions.put(ticket.toString(), userId);
        return ticket.toString();
    }

    /** The user of an open session, or null. */
    public synchronized JsonObject userForTicket(String ticket) {
        String userId = ticket == null ? null : sessions.get(ticket);
        return userId == null ? null : userById(userId);
    }

    public synchronized void closeSession(String ticket) {
        sessions.remove(ticket);
    }
}
