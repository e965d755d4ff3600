/*
 * Builds the video initialize reply from XML and carries its three parts across a Parcel. It hands
 * the VidyoInfo and Body elements to VideoVendor and VideoError to parse. writeToParcel and
 * CREATOR keep the same order: video key, vendor, then error.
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
 * The server's answer to initializing a visit's video: the visit's video key, the vendor's
 * conference and account, and the text its errors are shown under.
 */
public class InitVideoResponse implements IParcelable {
    public static final Parcelable.Creator<InitVideoResponse> CREATOR = new Parcelable.Creator<InitVideoResponse>() {
        @Override
        public InitVideoResponse createFromParcel(Parcel in) {
            InitVideoResponse response = new InitVideoResponse();
            response.videoKey = in.readString();
            // Each nested object is rebuilt with its own class's loader, in the order
            // writeToParcel wrote them.
            response.vidyoInfo = in.readParcelable(VideoVendor.class.getClassLoader());
            response.body = in.readParcelable(VideoError.class.getClassLoader());
            return response;
        }

        @Override
        public InitVideoResponse[] newArray(int size) {
            return new InitVideoResponse[size];
        }
    };

    private String videoKey;
    /**
     * Both parts start as empty objects, so a parsed reply that lacks either element still returns
     * a non-null part.
     */
    private VideoVendor vidyoInfo = new VideoVendor();
    private VideoError body = new VideoError();

    public String getVideoKey() {
        return videoKey;
    }

    public VideoVendor getVidyoInfo() {
        return vidyoInfo;
    }

    public VideoError getBody() {
        return body;
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlUtils.getTagName(xpp);
                if ("VideoKey".equalsIgnoreCase(tag)) {
                    // nextText is not trimmed here, so any whitespace around the key stays in it.
                    videoKey = xpp.nextText();
                } else if ("VidyoInfo".equalsIgnoreCase(tag)) {
                    // The child parser gets the tag name as its root, so it reads up to its own
                    // end tag and this loop resumes after it.
                    vidyoInfo.parseXml(xpp, tag);
                } else if ("Body".equalsIgnoreCase(tag)) {
                    body.parseXml(xpp, tag);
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
        dest.writeString(videoKey);
        dest.writeParcelable(vidyoInfo, flags);
        dest.writeParcelable(body, flags);
    }
}
