/*
 * Rebuilds VideoError objects from a Parcel through the VideoError Parcel constructor and
 * allocates typed arrays for Parcelable unmarshalling.
 */
package epic.mychart.android.library.telemedicine;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoErrorCreator implements Parcelable.Creator<VideoError>
{
    @Override
    public VideoError createFromParcel(Parcel in)
    {
        return new VideoError(in);
    }

    @Override
    public VideoError[] newArray(int size)
    {
        return new VideoError[size];
    }
}
