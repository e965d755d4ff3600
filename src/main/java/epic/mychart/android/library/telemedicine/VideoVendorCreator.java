/*
 * Rebuilds VideoVendor objects from a Parcel through the VideoVendor Parcel constructor and
 * allocates typed arrays for Parcelable unmarshalling.
 */
package epic.mychart.android.library.telemedicine;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoVendorCreator implements Parcelable.Creator<VideoVendor>
{
    @Override
    public VideoVendor createFromParcel(Parcel in)
    {
        return new VideoVendor(in);
    }

    @Override
    public VideoVendor[] newArray(int size)
    {
        return new VideoVendor[size];
    }
}
