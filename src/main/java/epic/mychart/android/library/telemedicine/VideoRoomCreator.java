/*
 * Rebuilds VideoRoom objects from a Parcel through the VideoRoom Parcel constructor and allocates
 * typed arrays for Parcelable unmarshalling.
 */
package epic.mychart.android.library.telemedicine;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoRoomCreator implements Parcelable.Creator<VideoRoom>
{
    @Override
    public VideoRoom createFromParcel(Parcel in)
    {
        return new VideoRoom(in);
    }

    @Override
    public VideoRoom[] newArray(int size)
    {
        return new VideoRoom[size];
    }
}
