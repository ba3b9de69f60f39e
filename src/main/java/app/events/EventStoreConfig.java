/*
 * Immutable holder for the event store's limits: storage size cap, load batch size,
 * critical-section timeout, clean-up age and per-row blob size. Each getter returns the value
 * given to the constructor. Equality compares against any BatteryMonitor through its getters, so
 * it matches another implementation that holds the same five values. hashCode mixes the same five
 * fields.
 */
package app.events;

public final class EventStoreConfig extends BatteryMonitor {
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    /**
     * No range checks are made; values are stored as given.
     */
    public EventStoreConfig(
            final long maxStorageSizeInBytes,
            final int loadBatchSize,
            final int criticalSectionEnterTimeoutMs,
            final long eventCleanUpAge,
            final int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public int getCriticalSectionEnterTimeoutMs() {
        return criticalSectionEnterTimeoutMs;
    }

    @Override
    public long getEventCleanUpAge() {
        return eventCleanUpAge;
    }

    @Override
    public int getLoadBatchSize() {
        return loadBatchSize;
    }

    @Override
    public int getMaxBlobByteSizePerRow() {
        return maxBlobByteSizePerRow;
    }

    @Override
    public long getMaxStorageSizeInBytes() {
        return maxStorageSizeInBytes;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Comparing through the getters rather than by class lets any BatteryMonitor with equal
        // values count as equal. hashCode must keep using this same field set.
        if (o instanceof BatteryMonitor) {
            final BatteryMonitor batteryMonitor = (BatteryMonitor)o;
            return this.maxStorageSizeInBytes == batteryMonitor.getMaxStorageSizeInBytes() && this.loadBatchSize == batteryMonitor.getLoadBatchSize() && this.criticalSectionEnterTimeoutMs == batteryMonitor.getCriticalSectionEnterTimeoutMs() && this.eventCleanUpAge == batteryMonitor.getEventCleanUpAge() && this.maxBlobByteSizePerRow == batteryMonitor.getMaxBlobByteSizePerRow();
        }
        return false;
    }

    @Override
    public int hashCode() {
        final long maxStorageSizeInBytes = this.maxStorageSizeInBytes;
        final int batchSize = this.loadBatchSize;
        final int timeoutMs = this.criticalSectionEnterTimeoutMs;
        final long eventCleanUpAge = this.eventCleanUpAge;
        // Starts from 1000003 and, for each field, multiplies the running value by 1000003 and
        // XORs the field in. Long fields are folded to int by XORing their high 32 bits into the
        // low bits.
        return (((((int)(maxStorageSizeInBytes ^ maxStorageSizeInBytes >>> 32) ^ 1000003) * 1000003 ^ batchSize) * 1000003 ^ timeoutMs) * 1000003 ^ (int)(eventCleanUpAge ^ eventCleanUpAge >>> 32)) * 1000003 ^ this.maxBlobByteSizePerRow;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("EventStoreConfig{maxStorageSizeInBytes=").append(this.maxStorageSizeInBytes).append(", loadBatchSize=").append(this.loadBatchSize).append(", criticalSectionEnterTimeoutMs=").append(this.criticalSectionEnterTimeoutMs).append(", eventCleanUpAge=").append(this.eventCleanUpAge).append(", maxBlobByteSizePerRow=").append(this.maxBlobByteSizePerRow).append("}").toString();
    }
}
