package com.brivitra.patientengagement.authentication.model;

/**
 * Where a two-factor code is sent.
 */
public enum DeliveryMethod {
    SMS("SMS"),
    Email("Email"),
    /**
     * Its empty value stands for no destination. makeFirstFragment never matches it.
     */
    None("");

    private final String value;

    DeliveryMethod(String value) {
        this.value = value;
    }

    /**
     * The wire value sent to the server.
     */
    public String getValue() {
        return value;
    }
}
