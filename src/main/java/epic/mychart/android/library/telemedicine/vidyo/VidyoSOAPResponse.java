/*
 * Holds a SOAP reply as a fault part and a join-conference part, filled either by an XML pull
 * parse or from a Parcel. parseXml walks events until the parent's end tag and hands each Fault or
 * JoinConferenceResponse start tag to that part's own parser. isSuccessful reads only the
 * join-conference part. Parcel writing and reading use the same order, fault first and then the
 * join response.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.soapobjects.SoapFault;
import epic.mychart.android.library.soapobjects.SoapResponse;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VidyoSOAPResponse implements IParcelable
{
    public static final Parcelable.Creator<VidyoSOAPResponse> CREATOR = new VidyoSOAPResponseCreator();

    private final SoapFault fault;
    private final SoapResponse joinConferenceResponse;

    /**
     * Both parts start empty, so isSuccessful and getFault have objects to work with even when the
     * reply lacks those elements.
     */
    public VidyoSOAPResponse()
    {
        this.fault = new SoapFault();
        this.joinConferenceResponse = new SoapResponse();
    }

    @Override
    public void parseXml(XmlPullParser xpp, String parent) throws XmlPullParserException, IOException
    {
        // Starts from the event after the parent's start tag; each pass reads one more event until
        // the parent's end tag.
        int type = xpp.next();
        while (XmlUtils.isNotEndTag(xpp, type, parent))
        {
            if (type == XmlPullParser.START_TAG)
            {
                String element = XmlUtils.getTagName(xpp);

                // Tag names match without regard to case; any other element is passed over event
                // by event.
                if (element.equalsIgnoreCase("Fault"))
                {
                    this.fault.parseXml(xpp, "Fault");
                }
                else if (element.equalsIgnoreCase("JoinConferenceResponse"))
                {
                    this.joinConferenceResponse.parseXml(xpp, "JoinConferenceResponse");
                }
            }
            type = xpp.next();
        }
    }

    public boolean isSuccessful()
    {
        // Only the join-conference part decides success; a parsed fault is not consulted here.
        return this.joinConferenceResponse.isSuccessful();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This write order must match the read order in the Parcel constructor, or the parts would
        // be restored into the wrong fields.
        dest.writeParcelable(this.fault, flags);
        dest.writeParcelable(this.joinConferenceResponse, flags);
    }

    public VidyoSOAPResponse(Parcel in)
    {
        // Each part is read with its own class's loader, in the same order writeToParcel wrote
        // them.
        this.fault = in.readParcelable(SoapFault.class.getClassLoader());
        this.joinConferenceResponse = in.readParcelable(SoapResponse.class.getClassLoader());
    }

    public SoapFault getFault()
    {
        return fault;
    }
}
