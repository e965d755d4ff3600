package epic.mychart.android.library.soapobjects;

import epic.mychart.android.library.utilities.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The text of an element of a reply, with the text of the elements inside it.
 */
public class SoapText {
    private String text;

    public SoapText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Reads the text up to the end tag named root; the parser is on the start tag.
     */
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        // Text of nested elements is joined in document order without their tags. "<Detail> Bad
        // <Code>42</Code></Detail>" gives " Bad 42", trimmed to "Bad 42".
        StringBuilder builder = new StringBuilder();
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event == XmlPullParser.TEXT) {
                builder.append(xpp.getText());
            }
        }
        // Only the ends are trimmed; an element with no text gives "".
        text = builder.toString().trim();
    }
}
