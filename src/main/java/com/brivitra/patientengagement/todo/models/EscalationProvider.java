package com.brivitra.patientengagement.todo.models;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.google.gson.annotations.SerializedName;

/**
 * The provider a To Do page offers to message, sent as JSON in the "medadvice" deep link.
 */
public class EscalationProvider {
    /**
     * The annotated names are the JSON keys of the deep-link payload. The fields have no getters
     * and are only read through Gson.
     */
    @SerializedName("Id")
    private final String id;
    @SerializedName("Organization")
    private final PEOrganizationInfo organization;
    @SerializedName("IsEncrypted")
    private final boolean encrypted;

    public EscalationProvider(String id, PEOrganizationInfo organization, boolean encrypted) {
        this.id = id;
        this.organization = organization;
        this.encrypted = encrypted;
    }
}
