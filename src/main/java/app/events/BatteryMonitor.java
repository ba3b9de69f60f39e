package app.events;

/**
 * Settings of the local event store: how much it may hold, how many events it loads at once, how
 * long it waits for its lock and how old an event may get before it is cleaned up.
 */
public abstract class BatteryMonitor {
    /** 10 MB of storage, batches of 200, a 10 s lock timeout, a week's retention, 80 KB blobs. */
    public static final EventStoreConfig DEFAULT =
            new EventStoreConfig(10L * 1024 * 1024, 200, 10_000, 7L * 24 * 60 * 60 * 1000, 80 * 1024);

    public abstract int getCriticalSectionEnterTimeoutMs();

    public abstract long getEventCleanUpAge();

    public abstract int getLoadBatchSize();

    public abstract int getMaxBlobByteSizePerRow();

    public abstract long getMaxStorageSizeInBytes();
}
