/*
 * Rebuilds a PatientAccess from a Parcel by passing the parcel to its constructor, and makes empty
 * PatientAccess arrays for Android's Parcelable framework.
 */
package epic.mychart.android.library.general;

import android.os.Parcel;
import android.os.Parcelable;

final class PatientAccessCreator implements Parcelable.Creator<PatientAccess> {
    @Override
    public PatientAccess createFromParcel(Parcel source) {
        return new PatientAccess(source);
    }

    @Override
    public PatientAccess[] newArray(int size) {
        return new PatientAccess[size];
    }
}
