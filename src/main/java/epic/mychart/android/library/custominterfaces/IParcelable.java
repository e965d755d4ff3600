package epic.mychart.android.library.custominterfaces;

import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A server object read from an XML reply and passed between screens as a Parcelable.
 */
public interface IParcelable extends Parcelable {
    /**
     * Reads the object from the parser, positioned on its start tag, up to the end tag named root.
     */
    void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException;
}
