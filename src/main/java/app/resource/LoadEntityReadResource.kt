/*
 * Loads an entity through a read message built without arguments, under the name "Load <name>".
 */
package app.resource

import androidx.lifecycle.LiveData
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import org.lanvibex.module.core.message.EntityReadMessage

class LoadEntityReadResource<M : EntityReadMessage<T>, T : Any>(
    store: ObjectStore,
    name: String,
    measurementKit: ManagedRuntime<MeasurementKit>,
    messageConstructor: suspend () -> M,
) : EntityResource<Unit, M, T>(
    "Load $name", store, true, false, measurementKit, { messageConstructor() }
) {

    // Loads when nothing is held yet or the held value is not initialized.
    override fun shouldLoad(args: Unit?, h: LiveData<StoredValue<T>?>): Boolean {
        return h.value?.isInitialized != true
    }
}
