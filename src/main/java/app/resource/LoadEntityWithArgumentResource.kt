/*
 * Loads an entity through a read message built from a caller-supplied argument.
 */
package app.resource

import androidx.lifecycle.LiveData
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import org.lanvibex.module.core.message.EntityReadMessage

class LoadEntityWithArgumentResource<A, M : EntityReadMessage<T>, T : Any>(
    store: ObjectStore,
    name: String,
    measurementKit: ManagedRuntime<MeasurementKit>,
    messageConstructor: suspend (A) -> M,
) : EntityResource<A, M, T>(
    "Load $name", store, true, false, measurementKit, messageConstructor
) {

    /**
     * The argument is not checked, so a new argument alone never triggers a reload.
     */
    override fun shouldLoad(args: A?, h: LiveData<StoredValue<T>?>): Boolean {
        return h.value?.isInitialized != true
    }

}
