package app.resource

import androidx.lifecycle.LiveData
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import org.lanvibex.module.core.message.EntityMessage

/**
 * A [MessageHolder] for entity messages. With [cacheResults] a load is answered from [store] while
 * it holds a current value for the message's cache key, and every result is kept there.
 */
abstract class EntityResource<A, M : EntityMessage<T>, T : Any>(
    name: String,
    private val store: ObjectStore,
    private val cacheResults: Boolean,
    autoSubmit: Boolean,
    measurementKit: ManagedRuntime<MeasurementKit>,
    messageConstructor: suspend (A) -> M,
) : MessageHolder<A, M, T>(name, measurementKit, autoSubmit, messageConstructor) {

    override suspend fun loadLocal(): LiveData<StoredValue<T>?>? {
        if (!cacheResults) return null
        return getMessage().cacheKey?.let { store.get(it) }
    }

    override suspend fun saveResult(result: T) {
        if (!cacheResults) return
        getMessage().cacheKey?.let { store.put(result, it) }
    }
}
