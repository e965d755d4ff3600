/*
 * Base of the per-type detail models; each subclass turns its fields into text through lines.
 */
package com.brivitra.patientengagement.happeningsoon.inpatient.models;

import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * The details of one scheduled event, as lines of text.
 */
public abstract class EventDetails {
    public abstract String getText();

    static String lines(String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            if (!StringUtils.isBlank(value)) {
                // No separator comes before the first kept value, so the text never starts or ends
                // with a newline; with no kept value the result is empty.
                text.append(text.length() == 0 ? "" : "\n").append(value);
            }
        }
        return text.toString();
    }
}
