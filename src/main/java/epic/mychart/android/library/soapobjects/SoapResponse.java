/*
 * Turns a SOAP reply into one success flag, either by parsing or from a Parcel written as 1 or 0.
 */
package epic.mychart.android.library.soapobjects;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The reply of a SOAP call that answers OK when it worked.
 */
public class SoapResponse implements IParcelable {
    public static final Parcelable.Creator<SoapResponse> CREATOR = new Parcelable.Creator<SoapResponse>() {
        @Override
        public SoapResponse createFromParcel(Parcel in) {
            SoapResponse response = new SoapResponse();
            // Reads back the 1 or 0 that writeToParcel wrote.
            response.successful = in.readInt() == 1;
            return response;
        }

        @Override
        public SoapResponse[] newArray(int size) {
            return new SoapResponse[size];
        }
    };

    /**
     * Stays false until an OK element reading OK is parsed, so an empty or fault reply counts as
     * unsuccessful.
     */
    private boolean successful;

    public SoapResponse() {
    }

    /**
     * True when the reply held an OK element reading "OK".
     */
    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event == XmlPullParser.START_TAG && "OK".equalsIgnoreCase(XmlUtils.getTagName(xpp))) {
                // The text is trimmed and compared ignoring case, so " ok " gives true and
                // "Failed" gives false. With several OK elements, the last one decides.
                successful = "OK".equalsIgnoreCase(xpp.nextText().trim());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(successful ? 1 : 0);
    }
}
