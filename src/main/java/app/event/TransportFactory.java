package app.event;

import app.sync.SyncSession;

/**
 * Creates a SyncSession from a string, an Encoding and a PollsAdapter.
 */
public interface TransportFactory {
    SyncSession newTransport(String str, Encoding encoding, PollsAdapter pollsAdapter);
}
