/*
 * Factory that supplies the shared default store configuration from BatteryMonitor.DEFAULT. It
 * throws NullPointerException if that default is null.
 */
package app.events;

public final class EventStoreConfigProvider implements com.google.android.datatransport.runtime.dagger.internal.Factory {
    @Override
    public final Object get() {
        EventStoreConfig config = BatteryMonitor.DEFAULT;
        if (config == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return config;
    }

    /**
     * Holds the single provider instance, created when the holder class is first used.
     */
    public static final class SingletonHolder {
        public static final EventStoreConfigProvider INSTANCE;

        static {
            INSTANCE = new EventStoreConfigProvider();
        }
    }
}
