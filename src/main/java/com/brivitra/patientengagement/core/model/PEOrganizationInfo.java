/*
 * An immutable organization record (id, name, logo URL, fallback drawable and external flag) that
 * travels in a Parcel and serves as an ImageLoader source for its logo.
 */
package com.brivitra.patientengagement.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.images.IImageDataSource;

/**
 * The organization a page or request belongs to; an external one is another health system the
 * patient's record is linked with.
 */
public class PEOrganizationInfo implements Parcelable, IImageDataSource {
    private final String organizationID;
    private final String organizationName;
    private final String logoUrl;
    private final int logoResourceId;
    private final boolean external;

    /**
     * Builds an empty organization: blank strings, no drawable and not external. Its empty logo
     * URL makes ImageLoader report failure.
     */
    public PEOrganizationInfo() {
        this("", "", "", 0, false);
    }

    /**
     * @param logoResourceId a drawable shown for the organization when it has no logo URL, or 0
     */
    public PEOrganizationInfo(String organizationID, String organizationName, String logoUrl, int logoResourceId, boolean external) {
        this.organizationID = organizationID;
        this.organizationName = organizationName;
        this.logoUrl = logoUrl;
        this.logoResourceId = logoResourceId;
        this.external = external;
    }

    public String getOrganizationID() {
        return organizationID;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public boolean isExternal() {
        return external;
    }

    @Override
    public String getImageUrl(Context context) {
        return logoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizationID);
        dest.writeString(organizationName);
        dest.writeString(logoUrl);
        dest.writeInt(logoResourceId);
        // The boolean is stored as 1 or 0 and is read back as true only for 1.
        dest.writeInt(external ? 1 : 0);
    }

    public static final Creator<PEOrganizationInfo> CREATOR = new Creator<PEOrganizationInfo>() {
        @Override
        public PEOrganizationInfo createFromParcel(Parcel in) {
            return new PEOrganizationInfo(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt() == 1);
        }

        @Override
        public PEOrganizationInfo[] newArray(int size) {
            return new PEOrganizationInfo[size];
        }
    };
}
