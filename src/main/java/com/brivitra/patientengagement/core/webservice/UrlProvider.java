package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The server URLs the app's setting gives, for requests made outside any user's session.
 */
public class UrlProvider {
    private static final UrlProvider instance = new UrlProvider();
    /**
     * One URL per type; an unset type gives null. Access is synchronized because the one instance
     * is shared across threads.
     */
    private final Map<UrlType, String> urls = new EnumMap<>(UrlType.class);

    public static UrlProvider getInstance() {
        return instance;
    }

    public synchronized String getUrl(UrlType type) {
        return urls.get(type);
    }

    public synchronized void setUrl(UrlType type, String url) {
        urls.put(type, url);
    }
}
