/*
 * Holds the text a visit's error is shown under, read from a reply's XML and carried between
 * Android components as a parcel. parseXml fills the SoapText from a Content element, and the
 * parcel round trip carries only that text, which the parcel constructor wraps in a new SoapText.
 */
package epic.mychart.android.library.telemedicine;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.soapobjects.SoapText;
import epic.mychart.android.library.utilities.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The text a visit's errors are shown under.
 */
public class VideoError implements IParcelable {
    public static final Parcelable.Creator<VideoError> CREATOR = new VideoErrorCreator();

    /**
     * Starts as an empty SoapText so getContent and writeToParcel have an object to use when the
     * reply has no Content element.
     */
    private SoapText content = new SoapText("");

    public VideoError() {
    }

    VideoError(Parcel in) {
        content = new SoapText(in.readString());
    }

    public SoapText getContent() {
        return content;
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        // Walks events until the end tag named root, matching Content in any case; the nested
        // element goes to the SoapText with its own tag name as the end to stop at.
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event == XmlPullParser.START_TAG && "Content".equalsIgnoreCase(XmlUtils.getTagName(xpp))) {
                content.parseXml(xpp, XmlUtils.getTagName(xpp));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content.getText());
    }
}
