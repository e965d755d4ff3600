package epic.mychart.android.library.customobjects;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of server objects that its readers do not change.
 */
public interface ReadOnlyList<T> {
    /**
     * The items; readers must not change this list.
     */
    List<T> getItems();

    boolean hasItems();

    ArrayList<T> toArrayList();
}
