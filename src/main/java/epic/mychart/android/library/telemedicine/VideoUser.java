/*
 * Holds the username and password the patient uses on the video portal for one visit, filled from
 * XML and passed between components as a parcel. Username and Password are matched in any case,
 * other elements are ignored, and a missing element leaves its field null.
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
 * The account the patient signs in to the video portal with for one visit.
 */
public class VideoUser implements IParcelable {
    public static final Parcelable.Creator<VideoUser> CREATOR = new VideoUserCreator();

    private String username;
    private String password;

    public VideoUser() {
    }

    /**
     * Reads username, then password, matching the order writeToParcel writes them.
     */
    VideoUser(Parcel in) {
        username = in.readString();
        password = in.readString();
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlUtils.getTagName(xpp);
                if ("Username".equalsIgnoreCase(tag)) {
                    // nextText leaves the parser on the element's end tag, so the loop resumes
                    // after it; a repeated Username or Password overwrites the earlier one.
                    username = xpp.nextText();
                } else if ("Password".equalsIgnoreCase(tag)) {
                    password = xpp.nextText();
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
        dest.writeString(username);
        dest.writeString(password);
    }
}
