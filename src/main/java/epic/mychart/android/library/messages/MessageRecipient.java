/*
 * Holds one message recipient's id and name. It is filled either from the server's XML or from a
 * parcel, so recipients can travel between screens inside intents. writeToParcel writes id then
 * name, and CREATOR reads them back in that same order.
 */
package epic.mychart.android.library.messages;

import android.os.Parcel;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Someone a message can be sent to: a provider or a pool of the organization.
 */
public class MessageRecipient implements IParcelable {
    private String id;
    private String name;

    /**
     * CREATOR builds an empty recipient with this constructor before filling its fields; parseXml
     * likewise fills an existing instance.
     */
    public MessageRecipient() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Steps past the element's own start tag and reads until the end tag named endTag. Child
        // tags match case-insensitively, other tags are skipped, and a field stays null when its
        // tag is absent.
        int eventType = parser.next();
        while (XmlUtils.isNotEndTag(parser, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = XmlUtils.getTagName(parser);
                if (tagName.equalsIgnoreCase("ID")) {
                    // nextText consumes the text and its end tag, so a repeated ID tag overwrites
                    // the earlier value.
                    id = parser.nextText();
                } else if (tagName.equalsIgnoreCase("Name")) {
                    name = parser.nextText();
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
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<MessageRecipient> CREATOR = new Creator<MessageRecipient>() {
        @Override
        public MessageRecipient createFromParcel(Parcel in) {
            MessageRecipient recipient = new MessageRecipient();
            // The read order must match writeToParcel: id first, then name.
            recipient.id = in.readString();
            recipient.name = in.readString();
            return recipient;
        }

        @Override
        public MessageRecipient[] newArray(int size) {
            return new MessageRecipient[size];
        }
    };
}
