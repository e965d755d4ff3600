/*
 * Holds one component of a test result, filled from XML and carried as a parcel. parseXml sets
 * each field from its matching child element, ignoring tag case. writeToParcel and the private
 * parcel constructor move the six strings and the flag in one fixed order. CREATOR is the only way
 * outside the class to reach that constructor.
 */
package epic.mychart.android.library.testresults;

import android.os.Parcel;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One component of a test result: its value (HTML), its normal range and the comments on it.
 */
public class TestComponent implements IParcelable {
    private String name;
    private String subtitle;
    private String body;
    private String range;
    private String comments;
    private String htmlComments;
    /**
     * Set through Boolean.parseBoolean, so only the text "true" in any case makes it true; a
     * missing element leaves it false.
     */
    private boolean emphasized;

    public TestComponent() {
    }

    /**
     * Field order must match writeToParcel exactly; the flag comes back from an int, where 1 means
     * true.
     */
    private TestComponent(Parcel in) {
        name = in.readString();
        subtitle = in.readString();
        body = in.readString();
        range = in.readString();
        comments = in.readString();
        htmlComments = in.readString();
        emphasized = in.readInt() == 1;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * The component's value as HTML.
     */
    public String getBody() {
        return body;
    }

    public String getRange() {
        return range;
    }

    public String getComments() {
        return comments;
    }

    public String getHtmlComments() {
        return htmlComments;
    }

    /**
     * True for a value outside its range, whose header stands out.
     */
    public boolean isEmphasized() {
        return emphasized;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Reads up to the end tag named endTag. Elements not named below are stepped through
        // rather than skipped, so a matching tag nested inside one of them is still read. Repeated
        // elements overwrite.
        int eventType = parser.next();
        while (XmlUtils.isNotEndTag(parser, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlUtils.getTagName(parser);
                if (tagName.equalsIgnoreCase("Name")) {
                    name = parser.nextText();
                } else if (tagName.equalsIgnoreCase("Subtitle")) {
                    subtitle = parser.nextText();
                } else if (tagName.equalsIgnoreCase("Body")) {
                    body = parser.nextText();
                } else if (tagName.equalsIgnoreCase("Range")) {
                    range = parser.nextText();
                } else if (tagName.equalsIgnoreCase("Comments")) {
                    comments = parser.nextText();
                } else if (tagName.equalsIgnoreCase("HtmlComments")) {
                    htmlComments = parser.nextText();
                } else if (tagName.equalsIgnoreCase("IsEmphasized")) {
                    // For example, "TRUE" gives true, while "1" or "yes" gives false.
                    emphasized = Boolean.parseBoolean(parser.nextText());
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
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeString(body);
        dest.writeString(range);
        dest.writeString(comments);
        dest.writeString(htmlComments);
        // Written as 1 or 0 because the constructor reads it back by comparing with 1.
        dest.writeInt(emphasized ? 1 : 0);
    }

    public static final Creator<TestComponent> CREATOR = new Creator<TestComponent>() {
        @Override
        public TestComponent createFromParcel(Parcel in) {
            return new TestComponent(in);
        }

        @Override
        public TestComponent[] newArray(int size) {
            return new TestComponent[size];
        }
    };
}
