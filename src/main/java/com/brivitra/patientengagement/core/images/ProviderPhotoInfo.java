package com.brivitra.patientengagement.core.images;

import com.google.gson.annotations.SerializedName;

/**
 * Names a provider's photo on the server, as a reply gives it: what GetProviderBlobPhoto asks for.
 */
public class ProviderPhotoInfo {
    /**
     * These four fields are the arguments fetchProviderBlobPhoto takes.
     */
    @SerializedName("SerID")
    private String serId;
    @SerializedName("OrganizationID")
    private String organizationId;
    /**
     * Either flag is false when the reply leaves it out.
     */
    @SerializedName("IsExternal")
    private boolean external;
    @SerializedName("IsSerIdEncrypted")
    private boolean serIdEncrypted;

    public String getSerId() {
        return serId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public boolean isExternal() {
        return external;
    }

    public boolean isSerIdEncrypted() {
        return serIdEncrypted;
    }
}
