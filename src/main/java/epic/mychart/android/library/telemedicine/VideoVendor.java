/*
 * Combines a visit's VideoRoom and optional VideoUser, parsed from one vendor element and parceled
 * as nested parcelables. parseXml hands a Conference child to the room that already exists. It
 * builds a new user only when a User child appears, so a default-built vendor always has a
 * conference, while user stays null without a User element.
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
 * The video vendor's part of a visit: its conference and the patient's portal account (null when
 * the reply has none).
 */
public class VideoVendor implements IParcelable {
    public static final Parcelable.Creator<VideoVendor> CREATOR = new VideoVendorCreator();

    /**
     * Created up front so parseXml can fill it in place and getConference returns an empty room
     * when the XML has no Conference.
     */
    private VideoRoom conference = new VideoRoom();
    private VideoUser user;

    public VideoVendor() {
    }

    VideoVendor(Parcel in) {
        // Each nested object is read with its own class's loader, in the order writeToParcel
        // writes them; a null user written by writeParcelable reads back as null.
        conference = in.readParcelable(VideoRoom.class.getClassLoader());
        user = in.readParcelable(VideoUser.class.getClassLoader());
    }

    public VideoRoom getConference() {
        return conference;
    }

    public VideoUser getUser() {
        return user;
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlUtils.getTagName(xpp);
                if ("Conference".equalsIgnoreCase(tag)) {
                    conference.parseXml(xpp, tag);
                } else if ("User".equalsIgnoreCase(tag)) {
                    // A fresh VideoUser for each User element, so a second one replaces the first
                    // rather than merging into it.
                    user = new VideoUser();
                    user.parseXml(xpp, tag);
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
        dest.writeParcelable(conference, flags);
        dest.writeParcelable(user, flags);
    }
}
