/*
 * Rebuilds VideoUser objects from a Parcel through the VideoUser Parcel constructor and allocates
 * typed arrays for Parcelable unmarshalling.
 */
package epic.mychart.android.library.telemedicine;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoUserCreator implements Parcelable.Creator<VideoUser>
{
    @Override
    public VideoUser createFromParcel(Parcel in)
    {
        return new VideoUser(in);
    }

    @Override
    public VideoUser[] newArray(int size)
    {
        return new VideoUser[size];
    }
}
