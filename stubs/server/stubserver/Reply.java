// Stand-in for the health-system server the app talks to; used by tests and the start command (test sources only, never shipped).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A status, content type, body and extra headers to send back. */
public final class Reply {
    private static final Gson GSON = new Gson();

    final int status;
    private final String contentType;
    private final byte[] data;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] data) {
        this.status = status;
        this.contentType = contentType;
        this.data = data;
    }

    /** A JsonElement is sent as is, any other object through Gson. */
    public static Reply json(int status, Object body) {
        String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
        return text(status, "application/json", text);
    }

    public static Reply xml(int status, String xml) {
        return text(status, "text/xml", xml);
    }

    public static Reply html(int status, String html) {
        return text(status, "text/html", html);
    }

    public static Reply bytes(int status, String contentType, byte[] data) {
        return new Reply(status, contentType, data);
    }

    /** JSON {"Message": message}. */
    public static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return json(status, o);
    }

    /** A plain HTML page naming the requested page and its parameters. */
    public static Reply page(Request req) {
        StringBuilder page = new StringBuilder("<html><body><h1>").append(req.path()).append("</h1><ul>");
        req.query().forEach((k, v) -> page.append("<li>").append(k).append(" = ").append(v).append("</li>"));
        return html(200, page.append("</ul></body></html>").toString());
    }

    private static Reply text(int status, String type, String text) {
        return new Reply(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    void send(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        headers.forEach(ex.getResponseHeaders()::set);
        boolean empty = data.length == 0 || status == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, empty ? -1 : data.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }
}
