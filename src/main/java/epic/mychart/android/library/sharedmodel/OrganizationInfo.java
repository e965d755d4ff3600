package epic.mychart.android.library.sharedmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

/**
 * The organization a record or page belongs to; an h2g one is another health system linked with
 * the patient's account.
 */
public class OrganizationInfo implements Parcelable {
    private String orgId;
    private final String name;
    private boolean h2g;

    public OrganizationInfo() {
        this("", "", false);
    }

    public OrganizationInfo(boolean h2g) {
        this("", "", h2g);
    }

    public OrganizationInfo(String orgId, String name, boolean h2g) {
        this.orgId = orgId;
        this.name = name;
        this.h2g = h2g;
    }

    public OrganizationInfo(PEOrganizationInfo info) {
        this(info.getOrganizationID(), info.getOrganizationName(), info.isExternal());
    }

    public String getOrganizationId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public boolean isH2g() {
        return h2g;
    }

    public void setH2g(boolean h2g) {
        this.h2g = h2g;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgId);
        dest.writeString(name);
        dest.writeInt(h2g ? 1 : 0);
    }

    public static final Creator<OrganizationInfo> CREATOR = new Creator<OrganizationInfo>() {
        @Override
        public OrganizationInfo createFromParcel(Parcel in) {
            return new OrganizationInfo(in.readString(), in.readString(), in.readInt() == 1);
        }

        @Override
        public OrganizationInfo[] newArray(int size) {
            return new OrganizationInfo[size];
        }
    };
}
