/*
 * Holds an organization's id, name, whether it is external (h2g) and whether it uses keyword
 * education. It is filled from a server XML reply by parseXml, from a core PEOrganizationInfo, or
 * from a Parcel. writeToParcel and CREATOR must keep the same field order: id, name, h2g, then the
 * keyword flag, each flag as 1 or 0. The setters change the id and h2g in place, so an instance
 * can be changed after it is built.
 */
package epic.mychart.android.library.sharedmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The organization a record or page belongs to; an h2g one is another health system linked with
 * the patient's account.
 */
public class OrganizationInfo implements Parcelable, IParcelable {
    private String orgId;
    private String name;
    private boolean h2g;
    private boolean usesKeywordEducation;

    /**
     * Starts the id and name as empty strings rather than null.
     */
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

    /**
     * The core model's isExternal flag becomes h2g, while the keyword-education flag stays false.
     */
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

    /**
     * True for another organization than the patient's own; the same as isH2g.
     */
    public Boolean isExternal() {
        return h2g;
    }

    /**
     * True when the organization finds education by keyword rather than by source.
     */
    public boolean usesKeywordEducation() {
        return usesKeywordEducation;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Moves past the current start tag and walks every event up to the end tag named endTag.
        // Tag names are matched ignoring case, and unrecognized tags, including nested ones, are
        // passed over.
        int eventType = parser.next();
        while (XmlUtils.isNotEndTag(parser, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlUtils.getTagName(parser);
                if (tagName.equalsIgnoreCase("OrganizationID")) {
                    orgId = parser.nextText();
                } else if (tagName.equalsIgnoreCase("OrganizationName")) {
                    name = parser.nextText();
                } else if (tagName.equalsIgnoreCase("IsExternal")) {
                    // Boolean.parseBoolean gives true only for "true" in any case, so "1" or an
                    // empty element reads as false.
                    h2g = Boolean.parseBoolean(parser.nextText());
                } else if (tagName.equalsIgnoreCase("UsesKeywordEducation")) {
                    usesKeywordEducation = Boolean.parseBoolean(parser.nextText());
                }
            }
            eventType = parser.next();
        }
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
        dest.writeInt(usesKeywordEducation ? 1 : 0);
    }

    public static final Creator<OrganizationInfo> CREATOR = new Creator<OrganizationInfo>() {
        @Override
        public OrganizationInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two strings come off the parcel as id
            // then name, and the first int as h2g, matching writeToParcel. The keyword flag is
            // read last, after the constructor.
            OrganizationInfo info = new OrganizationInfo(in.readString(), in.readString(), in.readInt() == 1);
            info.usesKeywordEducation = in.readInt() == 1;
            return info;
        }

        @Override
        public OrganizationInfo[] newArray(int size) {
            return new OrganizationInfo[size];
        }
    };
}
