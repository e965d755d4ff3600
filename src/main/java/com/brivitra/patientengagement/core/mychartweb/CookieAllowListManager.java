package com.brivitra.patientengagement.core.mychartweb;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The names of the cookies the server asked to keep when a web page's cookies are cleared.
 */
public class CookieAllowListManager {
    private static final CookieAllowListManager instance = new CookieAllowListManager();
    private final Set<String> allowedCookieNames = new HashSet<>();

    public static CookieAllowListManager getInstance() {
        return instance;
    }

    /**
     * Returns a copy, so callers can iterate it while the set is being replaced.
     */
    public synchronized Set<String> getAllowedCookieNames() {
        return new HashSet<>(allowedCookieNames);
    }

    /**
     * Replaces the whole set rather than adding to it; a null collection leaves it empty.
     */
    synchronized void setAllowedCookieNames(Collection<String> names) {
        allowedCookieNames.clear();
        if (names != null) {
            allowedCookieNames.addAll(names);
        }
    }
}
