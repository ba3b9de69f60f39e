/*
 * Accumulates audience filter results for one app. addResult folds each callback's primary and
 * secondary booleans into two bit sets indexed by filter id. It keeps the latest event timestamp
 * per filter, and appends sequence timestamps to a per-filter list, all converted to seconds. The
 * first constructor starts empty and marks the state fresh; the second rebuilds it from stored bit
 * sets and maps. Whether sequence timestamps are deduplicated depends on a config flag read, per
 * app id, through the evaluator's owner.
 */
package app.measurement;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.measurement.V4_2;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class AudienceFilterState {

    /**
     * Set only by the restoring constructor; a fresh state leaves it null.
     */
    public com.google.android.gms.internal.measurement.L1_2 restoredResults;

    public final AudienceEvaluator evaluator;

    public final String appId;

    /**
     * True from the empty constructor, false when rebuilt from stored data.
     */
    public final boolean isFresh;

    public final BitSet secondaryResults;

    public final BitSet primaryResults;

    public final collection.IndexedArrayMap eventTimestamps;

    public final collection.IndexedArrayMap sequenceTimestamps;

    public AudienceFilterState(AudienceEvaluator evaluator, String str) {
        this.evaluator = evaluator;
        this.appId = str;
        this.isFresh = true;
        this.secondaryResults = new BitSet();
        this.primaryResults = new BitSet();
        this.eventTimestamps = new collection.IndexedArrayMap();
        this.sequenceTimestamps = new collection.IndexedArrayMap();
    }

    /**
     * A null primary or secondary result leaves that filter's bit unchanged rather than clearing
     * it.
     */
    public final void addResult(@NonNull ServiceCallbacks serviceCallbacks) {
        int filterId = serviceCallbacks.getFilterId();
        Boolean bool = serviceCallbacks.primaryResult;
        if (bool != null) {
            this.primaryResults.set(filterId, bool.booleanValue());
        }
        Boolean bool2 = serviceCallbacks.secondaryResult;
        if (bool2 != null) {
            this.secondaryResults.set(filterId, bool2.booleanValue());
        }
        if (serviceCallbacks.eventTimestamp != null) {
            collection.IndexedArrayMap eventTimestamps = this.eventTimestamps;
            Long l = (Long) eventTimestamps.get(Integer.valueOf(filterId));
            // Milliseconds become seconds by integer division, so 1700999 ms gives 1700. Only a
            // strictly later second replaces the stored value, which keeps the maximum seen per
            // filter.
            long seconds = serviceCallbacks.eventTimestamp / 1000;
            if (l == null || seconds > l.longValue()) {
                eventTimestamps.put(Integer.valueOf(filterId), Long.valueOf(seconds));
            }
        }
        if (serviceCallbacks.sequenceTimestamp != null) {
            collection.IndexedArrayMap sequenceTimestamps = this.sequenceTimestamps;
            List<Long> arrayList = (List) sequenceTimestamps.get(Integer.valueOf(filterId));
            if (arrayList == null) {
                arrayList = new ArrayList<>();
                sequenceTimestamps.put(Integer.valueOf(filterId), arrayList);
            }
            // The list is cleared before the new value is added when the callback resets
            // timestamps, or, with the dedup flag on, when it replaces them.
            if (serviceCallbacks.resetsTimestamps()) {
                arrayList.clear();
            }
            V4_2.a();
            Config config = ((Subscriber) this.evaluator.owner).config;
            String str = this.appId;
            if (config.isEnabled(str, Flags.AUDIENCE_TIMESTAMP_DEDUP) && serviceCallbacks.replacesTimestamps()) {
                arrayList.clear();
            }
            V4_2.a();
            Config currentConfig = ((Subscriber) this.evaluator.owner).config;
            LogTarget<Boolean> flag = Flags.AUDIENCE_TIMESTAMP_DEDUP;
            boolean enabled = currentConfig.isEnabled(str, flag);
            Long l2 = serviceCallbacks.sequenceTimestamp;
            // With dedup on, a seconds value already in the list is skipped: 5000 ms and 5999 ms
            // both give 5, and only one 5 is kept. With the flag off, duplicates are appended.
            if (enabled) {
                long seconds2 = l2.longValue() / 1000;
                if (arrayList.contains(Long.valueOf(seconds2))) {
                    return;
                }
                arrayList.add(Long.valueOf(seconds2));
                return;
            }
            arrayList.add(Long.valueOf(l2.longValue() / 1000));
        }
    }

    public AudienceFilterState(AudienceEvaluator evaluator, String str, com.google.android.gms.internal.measurement.L1_2 restored, BitSet bitSet, BitSet bitSet2, collection.IndexedArrayMap eventTimestamps, collection.IndexedArrayMap timestamps) {
        this.evaluator = evaluator;
        this.appId = str;
        this.secondaryResults = bitSet;
        this.primaryResults = bitSet2;
        // The passed bit sets and event map are held by reference, so later addResult calls change
        // the caller's objects.
        this.eventTimestamps = eventTimestamps;
        this.sequenceTimestamps = new collection.IndexedArrayMap();
        // Each stored single timestamp becomes a one-element list so addResult can append to it
        // later.
        for (Integer num : (Iterable<Integer>) timestamps.keySet()) {
            ArrayList list = new ArrayList();
            list.add((Long) timestamps.get(num));
            this.sequenceTimestamps.put(num, list);
        }
        this.isFresh = false;
        this.restoredResults = restored;
    }

    public AudienceFilterState() {
        throw null;
    }
}
