package epic.mychart.android.library.utilities;

import android.util.Xml;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.customobjects.BundleList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Reading the server's XML replies with an XmlPullParser; tag names match without regard to case.
 */
public class XmlUtils {
    /**
     * True while the event is not the end tag named tag (nor the end of the document).
     */
    public static boolean isNotEndTag(XmlPullParser xpp, int event, String tag) {
        // Stopping at END_DOCUMENT too keeps a reading loop from running forever when the end tag
        // never comes.
        return event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && tag.equalsIgnoreCase(getTagName(xpp)));
    }

    /**
     * The tag name without its namespace prefix.
     */
    public static String getTagName(XmlPullParser xpp) {
        String name = xpp.getName();
        // getName gives null for events that are not tags, such as text.
        if (name == null) {
            return null;
        }
        int colon = name.indexOf(':');
        // "ns:Patient" gives "Patient"; a name without a colon is returned as it is.
        return colon < 0 ? name : name.substring(colon + 1);
    }

    /**
     * Adds the text of each child element up to the end tag endTag; returns the event it stopped on.
     */
    public static int readIntoSet(XmlPullParser xpp, int event, Set<String> set, String endTag) throws XmlPullParserException, IOException {
        // Reading begins with the event after the parser's current one.
        return readInto(xpp, set, endTag);
    }

    public static int readIntoList(XmlPullParser xpp, int event, List<String> list, String endTag) throws XmlPullParserException, IOException {
        return readInto(xpp, list, endTag);
    }

    private static int readInto(XmlPullParser xpp, Collection<String> values, String endTag) throws XmlPullParserException, IOException {
        // Steps off the current event first, so the parser is expected on the start tag of the
        // endTag element.
        int event = xpp.next();
        while (isNotEndTag(xpp, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                // nextText needs a text-only element and leaves the parser on its end tag; a child
                // holding nested elements makes it throw XmlPullParserException.
                values.add(xpp.nextText());
            }
            event = xpp.next();
        }
        return event;
    }

    /**
     * Reads the first element named tag (any prefix) of the XML into a new object of the class
     * (which needs a public no-argument constructor); null when the XML has none or cannot be read.
     */
    public static <T extends IParcelable> T parseResponse(String xml, String tag, Class<T> type) {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            // A null xml makes the StringReader throw, which the catch below turns into null.
            xpp.setInput(new StringReader(xml));
            // Walks every event from the start of the document, so a matching tag at any depth is
            // taken.
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG && tag.equalsIgnoreCase(getTagName(xpp))) {
                    T object = type.getDeclaredConstructor().newInstance();
                    // Passes the name without its prefix, as used in the match above.
                    object.parseXml(xpp, getTagName(xpp));
                    return object;
                }
            }
        } catch (Exception e) {
            // Any failure, in reading the XML, creating the object or in its parseXml, gives null,
            // the same as no match.
            return null;
        }
        return null;
    }

    /**
     * Reads each child element named itemTag, up to the end tag endTag, into a new object of the
     * class (which needs a public no-argument constructor).
     */
    public static <T extends IParcelable> BundleList<T> parseList(XmlPullParser xpp, String itemTag, String endTag, Class<T> type)
            throws XmlPullParserException, IOException {
        BundleList<T> list = new BundleList<>(4);
        int event = xpp.next();
        while (isNotEndTag(xpp, event, endTag)) {
            // Elements with other names are stepped through event by event, so an itemTag nested
            // inside them is read too.
            if (event == XmlPullParser.START_TAG && itemTag.equalsIgnoreCase(getTagName(xpp))) {
                T item;
                try {
                    item = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // Reflection failures are rethrown unchecked with the class name, since only
                    // XML and IO exceptions are declared.
                    throw new IllegalArgumentException(type.getName(), e);
                }
                // The next() below continues from wherever the item's parseXml left the parser.
                item.parseXml(xpp, getTagName(xpp));
                list.add(item);
            }
            event = xpp.next();
        }
        return list;
    }
}
