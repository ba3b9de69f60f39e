package app.resource

import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.kitbinding.RepositoryBinder
import app.kitobserver.RepositoryKeyObserver
import app.telemetry.TelemetryKey
import lanvibex.cache.KeyedRegistry
import kotlinx.coroutines.MainScope
import org.lanvibex.module.core.message.EntityWriteMessage

/** A cache for [MeasurementKit] messages */
class MeasurementKitRepository(

    /** The [MeasurementKit] to cache messages from */
    val measurementKit: ManagedRuntime<MeasurementKit>,

    /**
     * The cache where data is stored
     * @param store The store where all cached data will be stored
     */
    val store: InMemoryObjectStore,

    ) {

    // Scope in which the listeners do their work
    val scope = MainScope()

    init {
        // Registers this repository's listeners with the kit
        val registry = KeyedRegistry()
        // The listeners get this repository. Because scope is declared above init, it is already
        // set when they are added.
        registry.add(measurementKit.bind(RepositoryBinder(this)))
        registry.add(measurementKit.observe(TelemetryKey.instance, false, RepositoryKeyObserver(this)))
        // Every EntityWriteMessage result then reaches CacheWriteListener, which writes into
        // store.
        registry.add(measurementKit.addListener(listener = CacheWriteListener(EntityWriteMessage::class, this)))
    }
}
