/*
 * Rebuilds a TestResultAddenda from a parcel through its parcel constructor and makes typed
 * TestResultAddenda arrays for Android's Parcelable framework.
 */
package epic.mychart.android.library.testresults;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes TestResultAddenda objects from Parcels.
 */
public class TestResultAddendaCreator implements Parcelable.Creator<TestResultAddenda> {
    @Override
    public TestResultAddenda createFromParcel(Parcel source) {
        return new TestResultAddenda(source);
    }

    @Override
    public TestResultAddenda[] newArray(int size) {
        return new TestResultAddenda[size];
    }
}
