/*
 * Carries a visit's conference details (namespace, conference id, pin, portal and service URL)
 * from a reply's XML into string fields, and across Android parcels. parseXml sets each field as
 * its element appears. The parcel constructor reads the fields back in the same order
 * writeToParcel writes them, so the two must change together. A field whose element is absent
 * stays null and travels through the parcel as null.
 */
package epic.mychart.android.library.telemedicine;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The visit's conference on the video portal: the portal, its join service and the room's id and
 * pin.
 */
public class VideoRoom implements IParcelable {
    public static final Parcelable.Creator<VideoRoom> CREATOR = new VideoRoomCreator();

    private String namespace;
    private String conferenceId;
    private String pin;
    private String portal;
    private String serviceUrl;

    public VideoRoom() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; any change to the
     * order or count there must be mirrored here.
     */
    VideoRoom(Parcel in) {
        namespace = in.readString();
        conferenceId = in.readString();
        pin = in.readString();
        portal = in.readString();
        serviceUrl = in.readString();
    }

    /**
     * The namespace of the join service's SOAP elements.
     */
    public String getNamespace() {
        return namespace;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getPin() {
        return pin;
    }

    public String getPortal() {
        return portal;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event == XmlPullParser.START_TAG) {
                // Tag names are lowercased with the fixed US locale, so matching ignores case
                // without depending on the device language; under a Turkish locale, for example,
                // "PIN" would lowercase to a dotless form and miss the "pin" case. Unknown tags
                // fall to default, and a repeated tag overwrites the earlier value.
                switch (XmlUtils.getTagName(xpp).toLowerCase(java.util.Locale.US)) {
                    case "namespace":
                        namespace = xpp.nextText();
                        break;
                    case "conferenceid":
                        conferenceId = xpp.nextText();
                        break;
                    case "pin":
                        pin = xpp.nextText();
                        break;
                    case "portal":
                        portal = xpp.nextText();
                        break;
                    case "serviceurl":
                        serviceUrl = xpp.nextText();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the parcel constructor relies on.
        dest.writeString(namespace);
        dest.writeString(conferenceId);
        dest.writeString(pin);
        dest.writeString(portal);
        dest.writeString(serviceUrl);
    }
}
