package app.events;

public interface EventStoreWriter {
    m4.a_2 getTransactionHelper();

    void release();

    void addMetadata(long eventId, String name, m4.c_2.a_2 operation);
}
