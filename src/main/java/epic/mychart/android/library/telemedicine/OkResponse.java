/*
 * Reads a reply's Status element into an OK or Error status and carries it across a Parcel by the
 * enum constant's name.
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
 * A reply that only says whether the server accepted the call.
 */
public class OkResponse implements IParcelable {
    public enum Status {
        OK,
        Error
    }

    public static final Parcelable.Creator<OkResponse> CREATOR = new Parcelable.Creator<OkResponse>() {
        @Override
        public OkResponse createFromParcel(Parcel in) {
            OkResponse response = new OkResponse();
            // valueOf needs the exact constant name, which writeToParcel supplies by writing
            // status.name(); any other string would make valueOf throw.
            response.status = Status.valueOf(in.readString());
            return response;
        }

        @Override
        public OkResponse[] newArray(int size) {
            return new OkResponse[size];
        }
    };

    /**
     * Stays Error until parsed, so a reply with no Status element counts as a failure.
     */
    private Status status = Status.Error;

    public Status getStatus() {
        return status;
    }

    /**
     * Any Status text other than OK (ignoring case) reads as Error.
     */
    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event == XmlPullParser.START_TAG && "Status".equalsIgnoreCase(XmlUtils.getTagName(xpp))) {
                // The text is trimmed first, so " ok " gives OK. With several Status elements, the
                // last one decides.
                status = "OK".equalsIgnoreCase(xpp.nextText().trim()) ? Status.OK : Status.Error;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status.name());
    }
}
