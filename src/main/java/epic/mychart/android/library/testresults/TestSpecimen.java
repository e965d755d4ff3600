/*
 * Holds a specimen's type and source, filled from an XML element by parseXml and carried between
 * Android components through a Parcel. The fields are written and read back in the same order,
 * type then source, and createFromParcel depends on that order.
 */
package epic.mychart.android.library.testresults;

import android.os.Parcel;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A specimen a test result was made from: its type and where it was taken.
 */
public class TestSpecimen implements IParcelable {
    private String type;
    private String source;

    public TestSpecimen() {
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Reading starts at the event after the element's own start tag. Each inner start tag is
        // checked by name, ignoring case, and all other tags and events are skipped. The loop ends
        // once XmlUtils.isNotEndTag returns false.
        int eventType = parser.next();
        while (XmlUtils.isNotEndTag(parser, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlUtils.getTagName(parser);
                if (tagName.equalsIgnoreCase("Type")) {
                    // nextText leaves the parser on the element's end tag, which the next() at the
                    // bottom of the loop steps past; a repeated Type keeps the last value.
                    type = parser.nextText();
                } else if (tagName.equalsIgnoreCase("Source")) {
                    source = parser.nextText();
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
        // A null string is written as null and read back as null, so a field missing from the XML
        // stays missing after parcelling.
        dest.writeString(type);
        dest.writeString(source);
    }

    public static final Creator<TestSpecimen> CREATOR = new Creator<TestSpecimen>() {
        @Override
        public TestSpecimen createFromParcel(Parcel in) {
            TestSpecimen specimen = new TestSpecimen();
            specimen.type = in.readString();
            specimen.source = in.readString();
            return specimen;
        }

        @Override
        public TestSpecimen[] newArray(int size) {
            return new TestSpecimen[size];
        }
    };
}
