package epic.mychart.android.library.utilities;

import android.util.Pair;

import java.util.Comparator;

/**
 * Orders (start, end) pairs by start, highest first.
 */
public class DescendingPairComparator implements Comparator<Pair<Integer, Integer>> {
    @Override
    public int compare(Pair<Integer, Integer> a, Pair<Integer, Integer> b) {
        // Ends are ignored, so pairs with equal starts compare as 0.
        return Integer.compare(b.first, a.first);
    }
}
