package epic.mychart.android.library.telemedicine.vidyo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds VidyoSOAPResponse from a parcel through its parcel constructor.
 */
final class VidyoSOAPResponseCreator implements Parcelable.Creator<VidyoSOAPResponse> {
    @Override
    public VidyoSOAPResponse createFromParcel(Parcel in) {
        // The parcel constructor must read fields in the same order VidyoSOAPResponse writes them.
        return new VidyoSOAPResponse(in);
    }

    @Override
    public VidyoSOAPResponse[] newArray(int size) {
        return new VidyoSOAPResponse[size];
    }
}
