package app.resource

import app.callbacks4.ManagedRuntime
import app.callbacks4.Removable
import app.callbacks4.TopicSubscriber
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
    val store: ObjectStore,

    ) {

    // Scope in which the listeners do their work
    val scope = MainScope()

    /** The registrations with the kit, kept for the lifetime of the repository. */
    private val registry = KeyedRegistry<Removable>()

    init {
        // Registers this repository's listeners with the kit
        // The listeners get this repository. Because scope is declared above init, it is already
        // set when they are added.
        registry.add(measurementKit.bind(RepositoryBinder(this)))
        registry.add(TopicSubscriber.subscribe(measurementKit, TelemetryKey, false, RepositoryKeyObserver(this)))
        // Every EntityWriteMessage result then reaches CacheWriteListener, which writes into
        // store.
        registry.add(measurementKit.addMessageListener(CacheWriteListener(EntityWriteMessage::class, this)))
    }
}
