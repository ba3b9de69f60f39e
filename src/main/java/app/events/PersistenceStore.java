package app.events;

import java.io.Closeable;

/**
 * Closeable, so the owner must close the store; close may throw IOException.
 */
public interface PersistenceStore extends Closeable {
    boolean hasEvents(j4.j_2 transportContext);

    void recordNextAttempt(long timestamp, j4.j_2 transportContext);

    Iterable<j4.s_2> loadTransportContexts();

    long getNextCallTime(j4.s_2 transportContext);

    int cleanUp();

    Iterable loadEvents(j4.j_2 transportContext);

    void markEventsSent(Iterable<PersistedEventValue> events);

    void markEventsFailed(Iterable<PersistedEventValue> events);

    PersistedEvent persistEvent(j4.j_2 transportContext, j4.n_2 event);
}
