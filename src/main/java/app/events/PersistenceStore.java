/*
 * Contract for a closeable event store keyed by transport context. It persists events, loads them
 * per context, marks loaded events as sent or failed, tracks each context's next call time, and
 * cleans up while returning a count.
 */
package app.events;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import java.io.Closeable;

public interface PersistenceStore extends Closeable {
    boolean hasEvents(TransportContext transportContext);

    void recordNextAttempt(long timestamp, TransportContext transportContext);

    Iterable<TransportContext> loadTransportContexts();

    long getNextCallTime(TransportContext transportContext);

    int cleanUp();

    Iterable loadEvents(TransportContext transportContext);

    void markEventsSent(Iterable<PersistedEventValue> events);

    void markEventsFailed(Iterable<PersistedEventValue> events);

    PersistedEvent persistEvent(TransportContext transportContext, EventInternal event);
}
