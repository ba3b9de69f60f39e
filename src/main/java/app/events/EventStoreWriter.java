/*
 * Contract for an object that exposes client metrics, can be released, and records a drop reason
 * against an event id and name.
 */
package app.events;

public interface EventStoreWriter {
    com.google.android.datatransport.runtime.firebase.transport.ClientMetrics getTransactionHelper();

    void release();

    void addMetadata(long eventId, String name, com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason operation);
}
