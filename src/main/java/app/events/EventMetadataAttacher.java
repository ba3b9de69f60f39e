/*
 * Loads a batch of stored events for one transport context and attaches their metadata name/value
 * pairs. Events at the requested priority are queried first, then each other priority in enum
 * order fills whatever room is left in the batch. One IN query over the collected ids then reads
 * the metadata rows, which are grouped by event id and written into each event through its
 * builder. It runs as a database function that is given an SQLiteDatabase, and it returns the list
 * it filled.
 */
package app.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

public final class EventMetadataAttacher implements PathToStringConverter.DatabaseFunction {
    public final PathToStringConverter store;
    public final j4.j_2 transportContext;

    public EventMetadataAttacher(final PathToStringConverter store, final j4.j_2 transportContext) {
        this.store = store;
        this.transportContext = transportContext;
    }

    @Override
    public final Object apply(Object sqLiteDatabase) {
        sqLiteDatabase = (SQLiteDatabase)sqLiteDatabase;
        final PathToStringConverter store = this.store;
        final BatteryMonitor config = store.config;
        final int loadBatchSize = config.getLoadBatchSize();
        final g4.e_2 requestedPriority = this.transportContext.c;
        final ArrayList<PersistedEventValue> list = (ArrayList<PersistedEventValue>)store.queryEvents((SQLiteDatabase)sqLiteDatabase, this.transportContext, loadBatchSize);
        // Example: with a batch size of 100 and 70 events loaded at the requested priority, the
        // next priority may add up to 30. Once the list reaches the batch size, the loop stops.
        for (final g4.e_2 priority : g4.e_2.values()) {
            if (priority != requestedPriority) {
                final int remaining = config.getLoadBatchSize() - list.size();
                if (remaining <= 0) {
                    break;
                }
                list.addAll(store.queryEvents((SQLiteDatabase)sqLiteDatabase, this.transportContext.e(priority), remaining));
            }
        }
        final HashMap<Long, Set<PathToStringConverter.Metadata>> hashMap = new HashMap<>();
        // Builds a clause such as event_id IN (4,7,9). The ids are longs, so no quoting is needed.
        final StringBuilder sb = new StringBuilder("event_id");
        sb.append(" IN (");
        for (int i = 0; i < list.size(); ++i) {
            sb.append(((PersistedEventValue)list.get(i)).getId());
            if (i < list.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        sqLiteDatabase = ((SQLiteDatabase)sqLiteDatabase).query("event_metadata", new String[] { "event_id", "name", "value" }, sb.toString(), null, null, null, null);
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (((Cursor)sqLiteDatabase).moveToNext()) {
                final long eventId = ((Cursor)sqLiteDatabase).getLong(0);
                Set<PathToStringConverter.Metadata> set;
                if ((set = hashMap.get(eventId)) == null) {
                    set = new HashSet<>();
                    hashMap.put(eventId, set);
                }
                set.add(new PathToStringConverter.Metadata(((Cursor)sqLiteDatabase).getString(1), ((Cursor)sqLiteDatabase).getString(2)));
            }
        }
        finally {
            ((Cursor)sqLiteDatabase).close();
        }
        final ListIterator<PersistedEventValue> listIterator = list.listIterator();
        while (listIterator.hasNext()) {
            sqLiteDatabase = listIterator.next();
            // Events with no metadata rows stay in the list unchanged.
            if (!hashMap.containsKey(((PersistedEventValue)sqLiteDatabase).getId())) {
                continue;
            }
            final j4.h_2.a_2 builder = ((PersistedEventValue)sqLiteDatabase).getEvent().m();
            for (final PathToStringConverter.Metadata metadata : hashMap.get(((PersistedEventValue)sqLiteDatabase).getId())) {
                builder.a(metadata.key, metadata.value);
            }
            // listIterator.set replaces the entry in place, so the returned list keeps load order.
            // Events that have metadata become new PersistedEvent instances with the same id and
            // context.
            listIterator.set(new PersistedEvent(((PersistedEventValue)sqLiteDatabase).getId(), ((PersistedEventValue)sqLiteDatabase).getTransportContext(), builder.b()));
        }
        return list;
    }
}
