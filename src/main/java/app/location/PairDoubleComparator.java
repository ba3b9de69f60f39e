package app.location;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class PairDoubleComparator implements Comparator {
    // Orders pairs by their Double second value, largest first
    @Override
    public final int compare(Object first, Object second) {
        // Swapped arguments give descending order; null second values sort last.
        return ComparisonsKt.compareValues((Double) ((Pair) second).getSecond(), (Double) ((Pair) first).getSecond());
    }
}
