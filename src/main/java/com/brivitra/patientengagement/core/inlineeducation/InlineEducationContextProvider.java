/*
 * Holds one process-wide set of content-source flags, which sign-in replaces as a whole, and
 * answers whether an education type is among them. Flags and type names pass through the same
 * normalizing before they are compared. Both public methods lock the instance, so a check never
 * sees a half-replaced set.
 */
package com.brivitra.patientengagement.core.inlineeducation;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Which kinds of inline education the server has content sources for, as sign-in reports them.
 */
public class InlineEducationContextProvider {
    private static final InlineEducationContextProvider instance = new InlineEducationContextProvider();
    private final Set<String> contentSourceFlags = new HashSet<>();

    public enum InlineEducationType {
        LAB_RESULTS,
        KEYWORD_LAB_RESULTS
    }

    public static InlineEducationContextProvider getInstance() {
        return instance;
    }

    public synchronized void setContentSourceFlags(List<String> flags) {
        contentSourceFlags.clear();
        for (String flag : flags) {
            contentSourceFlags.add(normalize(flag));
        }
    }

    public synchronized boolean isEnabled(InlineEducationType type) {
        return contentSourceFlags.contains(normalize(type.name()));
    }

    /**
     * Drops underscores, trims and upper-cases, so " Keyword_Lab_Results" and KEYWORD_LAB_RESULTS
     * both become KEYWORDLABRESULTS.
     */
    private static String normalize(String flag) {
        return flag.replace("_", "").trim().toUpperCase(Locale.US);
    }
}
