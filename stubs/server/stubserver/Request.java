// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** One request as received, kept by the server's request log. */
public final class Request {
    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final String body;

    Request(HttpExchange ex, String path) throws IOException {
        method = ex.getRequestMethod();
        this.path = path;
        query = decode(ex.getRequestURI().getRawQuery());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    public String method() {
        return method;
    }

    /** The path after /MyChart/, decoded; null if the path is outside /MyChart/. */
    public String path() {
        return path;
    }

    public Map<String, String> query() {
        return query;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public Map<String, String> headers() {
        return Collections.unmodifiableMap(headers);
    }

    public String body() {
        return body;
    }

    /** The body as a JSON object; an empty object if the body is blank. */
    public JsonObject json() {
        if (body.isBlank()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.HttpError(400, "Body is not a JSON object");
        }
    }

    /** A member of the JSON body as a string, or null if absent. */
    public String param(String name) {
        JsonObject o = json();
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** The body read as application/x-www-form-urlencoded. */
    public Map<String, String> form() {
        return decode(body);
    }

    /** The ticket of an "Authorization: MyChart &lt;ticket&gt;" header, or null. */
    public String ticket() {
        String auth = header("Authorization");
        return auth != null && auth.startsWith("MyChart ") ? auth.substring(8).trim() : null;
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
