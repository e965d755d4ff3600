package com.brivitra.patientengagement.core.mychartweb;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The header fields the server gave for the web session's pages; the pages are loaded with them.
 */
public class HttpHeaderFieldsManager {
    private static final HttpHeaderFieldsManager instance = new HttpHeaderFieldsManager();
    /**
     * LinkedHashMap keeps the fields in the order they were first added.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public static HttpHeaderFieldsManager getInstance() {
        return instance;
    }

    /**
     * A copy, so callers iterate it without holding the lock.
     */
    public synchronized Map<String, String> getHeaders() {
        return new LinkedHashMap<>(headers);
    }

    synchronized void putAll(Map<String, String> fields) {
        headers.putAll(fields);
    }

    synchronized void removeAll(Collection<String> names) {
        // Fields are keyed by name only, so this also removes a same-named field that another
        // client put.
        headers.keySet().removeAll(names);
    }

    /**
     * Reads "Name: value" lines; lines without a colon are skipped.
     */
    static Map<String, String> parse(List<String> lines) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (lines != null) {
            for (String line : lines) {
                int colon = line == null ? -1 : line.indexOf(':');
                // colon > 0 also skips a line that starts with a colon. " X-Id : 7 " gives "X-Id"
                // mapped to "7"; a repeated name keeps the later value.
                if (colon > 0) {
                    fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        return fields;
    }
}
