/*
 * Rebuilds a TestResultDetail from a parcel through its parcel constructor and makes typed
 * TestResultDetail arrays for Android's Parcelable framework.
 */
package epic.mychart.android.library.testresults;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes TestResultDetail objects from Parcels.
 */
public class TestResultDetailCreator implements Parcelable.Creator<TestResultDetail> {
    @Override
    public TestResultDetail createFromParcel(Parcel source) {
        return new TestResultDetail(source);
    }

    @Override
    public TestResultDetail[] newArray(int size) {
        return new TestResultDetail[size];
    }
}
