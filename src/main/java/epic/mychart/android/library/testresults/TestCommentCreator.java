/*
 * Rebuilds a TestComment from a parcel through its parcel constructor and makes typed TestComment
 * arrays for Android's Parcelable framework.
 */
package epic.mychart.android.library.testresults;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes TestComment objects from Parcels.
 */
public class TestCommentCreator implements Parcelable.Creator<TestComment> {
    @Override
    public TestComment createFromParcel(Parcel source) {
        return new TestComment(source);
    }

    @Override
    public TestComment[] newArray(int size) {
        return new TestComment[size];
    }
}
