/*
 * Parses a reply's IsProviderAvailable element into one flag and carries that flag across a Parcel
 * as 1 or 0.
 */
package epic.mychart.android.library.telemedicine;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Whether the visit's provider is ready for the video.
 */
public class GetProviderStatusResponse implements IParcelable {
    public static final Parcelable.Creator<GetProviderStatusResponse> CREATOR = new Parcelable.Creator<GetProviderStatusResponse>() {
        @Override
        public GetProviderStatusResponse createFromParcel(Parcel in) {
            GetProviderStatusResponse response = new GetProviderStatusResponse();
            // Any value other than 1 reads back as false, and writeToParcel writes only 1 or 0.
            response.providerAvailable = in.readInt() == 1;
            return response;
        }

        @Override
        public GetProviderStatusResponse[] newArray(int size) {
            return new GetProviderStatusResponse[size];
        }
    };

    /**
     * Stays false until parsed, so a reply without the element means the provider is not ready.
     */
    private boolean providerAvailable;

    public boolean isProviderAvailable() {
        return providerAvailable;
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException {
        for (int event = xpp.next(); XmlUtils.isNotEndTag(xpp, event, root); event = xpp.next()) {
            if (event == XmlPullParser.START_TAG && "IsProviderAvailable".equalsIgnoreCase(XmlUtils.getTagName(xpp))) {
                // The text is trimmed, then read by Boolean.parseBoolean: " TRUE " gives true,
                // while "1" or "yes" gives false. A later IsProviderAvailable element overrides an
                // earlier one.
                providerAvailable = Boolean.parseBoolean(xpp.nextText().trim());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(providerAvailable ? 1 : 0);
    }
}
