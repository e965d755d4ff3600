package epic.mychart.android.library.customobjects;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of Parcelable objects that travels in a Parcel as a Bundle.
 */
public class BundleList<T extends Parcelable> implements ReadOnlyList<T> {
    private static final String KEY_ITEMS = "items";
    private final ArrayList<T> items;

    public BundleList(int capacity) {
        items = new ArrayList<>(capacity);
    }

    /**
     * The list a toBundle Bundle holds; empty for a null Bundle. The Bundle's class loader must
     * know the item class.
     */
    public BundleList(Bundle bundle) {
        ArrayList<T> read = bundle == null ? null : bundle.<T>getParcelableArrayList(KEY_ITEMS);
        items = read == null ? new ArrayList<T>() : read;
    }

    public void add(T item) {
        items.add(item);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_ITEMS, items);
        return bundle;
    }

    @Override
    public List<T> getItems() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public boolean hasItems() {
        return !items.isEmpty();
    }

    @Override
    public ArrayList<T> toArrayList() {
        return new ArrayList<>(items);
    }
}
