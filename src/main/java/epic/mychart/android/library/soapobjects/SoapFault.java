/*
 * Collects a SOAP fault's Detail text while parsing a reply, and carries only that text across a
 * Parcel.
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
 * A SOAP fault (1.1 or 1.2); its detail says what went wrong.
 */
public class SoapFault implements IParcelable {
    public static final Parcelable.Creator<SoapFault> CREATOR = new Parcelable.Creator<SoapFault>() {
        @Override
        public SoapFault createFromParcel(Parcel in) {
            SoapFault fault = new SoapFault();
            fault.detail = new SoapText(in.readString());
            return fault;
        }

        @Override
        public SoapFault[] newArray(int size) {
            return new SoapFault[size];
        }
    };

    /**
     * Starts empty so getDetail does not return null when the reply has no Detail element.
     */
    private SoapText detail = new SoapText("");

    public SoapFault() {
    }

    public SoapText getDetail() {
        return detail;
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            // Passing the Detail tag's own name as root lets SoapText read up to the matching end
            // tag. If several Detail elements appear, the last one's text remains.
            if (event == XmlPullParser.START_TAG && "Detail".equalsIgnoreCase(XmlUtils.getTagName(xpp))) {
                detail.parseXml(xpp, XmlUtils.getTagName(xpp));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the text travels; createFromParcel wraps it in a fresh SoapText.
        dest.writeString(detail.getText());
    }
}
