package epic.mychart.android.library.testresults;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.DateUtils;
import epic.mychart.android.library.utilities.StringChecks;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * testResultAddenda class contains information about a test results.
 *
 */
public class TestResultAddenda implements IParcelable {
    private String name;
    private Date dateTime;
    private String text;

    /**
     * Sets the text of the addendum.
     */
    private void setText(String text) {
        this.text = text;
    }

    /**
     * Method to do the work of setting all the member variables from the
     * response XML.
     */
    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Get the adenda information.
        int eventType = parser.next();
        // Walks events until the end tag; only Text, DateTime and Name are read, matched ignoring
        // case.
        while (XmlUtils.isNotEndTag(parser, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlUtils.getTagName(parser);
                if (tagName.equalsIgnoreCase("Text")) {
                    // Text and Name are unescaped here; getText additionally cleans the text on
                    // each read.
                    setText(StringChecks.unescape(parser.nextText()));
                }
                else if (tagName.equalsIgnoreCase("DateTime")) {
                    setDateTime(DateUtils.parseDate(parser.nextText()));
                }
                else if (tagName.equalsIgnoreCase("Name")) {
                    setName(StringChecks.unescape(parser.nextText()));
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * Gets the text of the addendum.
     */
    public String getText() {
        // Callers such as hasAddenda test this cleaned value for blank, so an addendum with blank
        // text counts as empty.
        return StringChecks.clean(this.text);
    }

    public static final Parcelable.Creator<TestResultAddenda> CREATOR = new TestResultAddendaCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes this object out to a Parcel for transfer to another activity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order text, date, name must match the Parcel constructor. A null date is written as
        // -1.
        dest.writeString(text);
        dest.writeLong(dateTime == null ? -1 : dateTime.getTime());
        dest.writeString(name);
    }

    /**
     * Gets the name of the addendum.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Creates an addendum from the given parcel.
     * @param in The parcel to deconstruct.
     */
    public TestResultAddenda(Parcel in) {
        // Mirrors writeToParcel; -1 leaves dateTime null.
        text = in.readString();
        long dateLong = in.readLong();
        if (dateLong != -1) {
            dateTime = new Date(dateLong);
        }
        name = in.readString();
    }

    /**
     * Public constructor.
     */
    public TestResultAddenda() {
        // Nothing needed here.
    }

    /**
     * Gets the Date of the addendum.
     */
    public Date getDateTime() {
        return dateTime;
    }

    /**
     * Sets the date of the addendum.
     * @param dateTime
     */
    private void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Sets the name of the addendum.
     * @param name
     */
    private void setName(String name) {
        this.name = name;
    }
}
