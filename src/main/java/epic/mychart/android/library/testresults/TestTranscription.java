/*
 * Holds the text of a transcribed report, taken from the Text child of an XML element and passed
 * through StringChecks.unescape, and carries it through a Parcel as a single string.
 */
package epic.mychart.android.library.testresults;

import android.os.Parcel;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.StringChecks;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A transcribed report of a test result, as plain text or HTML.
 */
public class TestTranscription implements IParcelable {
    private String text;

    public TestTranscription() {
    }

    public String getText() {
        return text;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int eventType = parser.next();
        while (XmlUtils.isNotEndTag(parser, eventType, endTag)) {
            // Only a start tag named Text, in any case, sets the text. A later Text element
            // replaces an earlier one, and with none the text stays null.
            if (eventType == XmlPullParser.START_TAG && XmlUtils.getTagName(parser).equalsIgnoreCase("Text")) {
                // nextText leaves the parser on the Text end tag, which next() then skips; the
                // unescaped form is what getText returns and what is parcelled.
                text = StringChecks.unescape(parser.nextText());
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
        // This single string is the only value createFromParcel reads back.
        dest.writeString(text);
    }

    public static final Creator<TestTranscription> CREATOR = new Creator<TestTranscription>() {
        @Override
        public TestTranscription createFromParcel(Parcel in) {
            TestTranscription transcription = new TestTranscription();
            transcription.text = in.readString();
            return transcription;
        }

        @Override
        public TestTranscription[] newArray(int size) {
            return new TestTranscription[size];
        }
    };
}
