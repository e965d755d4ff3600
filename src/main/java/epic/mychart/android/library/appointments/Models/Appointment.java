/*
 * Holds one appointment, filled either by parseXml from the server's XML or by CREATOR from a
 * parcel. Visit type and provider are read from their child elements through readTexts, and the
 * organization is parsed by OrganizationInfo itself. writeToParcel writes the fields in exactly
 * the order CREATOR reads them back. Visit type and provider are never null, because they start as
 * empty holders, so their fields can always be written out.
 */
package epic.mychart.android.library.appointments.Models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.R;
import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.StringChecks;
import epic.mychart.android.library.utilities.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

/**
 * A patient's visit as the server describes it: its contact serial number (CSN) and date key
 * (DAT), its provider, type and organization, and its video feature.
 */
public class Appointment implements IParcelable {
    /**
     * The kind of visit.
     */
    public static class VisitType {
        /**
         * May be null or empty when the server sent no name; getDisplayName then uses the default
         * string.
         */
        private final String name;

        VisitType(String name) {
            this.name = name;
        }

        public String getDisplayName(Context context) {
            return StringChecks.isNullOrEmpty(name) ? context.getString(R.string.wp_videovisit_default_visittype) : name;
        }
    }

    /**
     * The provider the visit is with.
     */
    public static class Provider {
        private final String id;
        private final String name;

        Provider(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Reads in the same order writeToParcel writes; a field added or moved in one place must be
     * changed in the other too.
     */
    public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel in) {
            Appointment appointment = new Appointment();
            appointment.csn = in.readString();
            appointment.dat = in.readString();
            // The boolean travels as an int, 1 for true and 0 for false.
            appointment.scheduled = in.readInt() == 1;
            appointment.videoFeatureId = in.readString();
            appointment.visitType = new VisitType(in.readString());
            // Java evaluates arguments left to right, so the id is read before the name, matching
            // the write order.
            appointment.provider = new Provider(in.readString(), in.readString());
            // The OrganizationInfo class loader is needed to rebuild it; a null that was written
            // comes back as null.
            appointment.organization = in.readParcelable(OrganizationInfo.class.getClassLoader());
            return appointment;
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };

    private String csn;
    private String dat;
    private boolean scheduled;
    private String videoFeatureId;
    /**
     * An empty holder rather than null, so writeToParcel can read its name even when the XML had
     * no VisitType element.
     */
    private VisitType visitType = new VisitType(null);
    private Provider provider = new Provider(null, null);
    private OrganizationInfo organization;

    public String getCsn() {
        return csn;
    }

    public String getDat() {
        return dat;
    }

    /**
     * False for a test of the video that is no visit.
     */
    public boolean isScheduled() {
        return scheduled;
    }

    public String getVideoFeatureId() {
        return videoFeatureId;
    }

    public VisitType getVisitType() {
        return visitType;
    }

    public Provider getProvider() {
        return provider;
    }

    /**
     * The organization holding the visit; null for the server's own.
     */
    public OrganizationInfo getOrganization() {
        return organization;
    }

    /**
     * True for a visit at another organization linked with the patient's account.
     */
    public boolean isExternal() {
        // A null organization counts as not external.
        return organization != null && organization.isExternal();
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        // Stops at the end tag of root; text, end tags and other events are skipped.
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            // Tags match in any case; Locale.US keeps lowercasing independent of the device
            // language.
            switch (XmlUtils.getTagName(xpp).toLowerCase(Locale.US)) {
                case "csn":
                    csn = xpp.nextText();
                    break;
                case "dat":
                    dat = xpp.nextText();
                    break;
                case "isscheduled":
                    // Only "true" in any case gives true; "1" or an empty text gives false.
                    scheduled = Boolean.parseBoolean(xpp.nextText());
                    break;
                case "videofeatureid":
                    videoFeatureId = xpp.nextText();
                    break;
                case "visittype":
                    // readTexts reads through the end of the VisitType element; index 0 is the
                    // Name text, or null if there was none.
                    visitType = new VisitType(readTexts(xpp, "VisitType", "Name")[0]);
                    break;
                case "provider":
                    // Values come back in the order of the names given: ids[0] is ID and ids[1] is
                    // Name.
                    String[] ids = readTexts(xpp, "Provider", "ID", "Name");
                    provider = new Provider(ids[0], ids[1]);
                    break;
                case "organization":
                    organization = new OrganizationInfo();
                    // The tag is passed as it appears in the XML, so OrganizationInfo's parse
                    // stops at this element's own end tag.
                    organization.parseXml(xpp, XmlUtils.getTagName(xpp));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The texts of the named children of the element root, in the order of the names.
     */
    private static String[] readTexts(XmlPullParser xpp, String root, String... names) throws XmlPullParserException, IOException {
        // An entry stays null when its child is missing.
        String[] values = new String[names.length];
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            // Only start tags are checked, and the first matching name wins, ignoring case; for
            // names ("ID", "Name"), a <name> tag fills values[1].
            for (int i = 0; event == XmlPullParser.START_TAG && i < names.length; i++) {
                if (names[i].equalsIgnoreCase(XmlUtils.getTagName(xpp))) {
                    // nextText leaves the parser on the child's end tag, so the outer loop carries
                    // on from there.
                    values[i] = xpp.nextText();
                    break;
                }
            }
        }
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(csn);
        dest.writeString(dat);
        dest.writeInt(scheduled ? 1 : 0);
        dest.writeString(videoFeatureId);
        dest.writeString(visitType.name);
        dest.writeString(provider.id);
        dest.writeString(provider.name);
        // Organization may be null here, and a null is read back as null.
        dest.writeParcelable(organization, flags);
    }
}
