/*
 * Sends a write message built from an argument, under the name "Save <name>", with the caller
 * choosing autoSubmit.
 */
package app.resource

import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import org.lanvibex.module.core.message.EntityWriteMessage

class SaveEntityWriteResource<A, M : EntityWriteMessage<T>, T : Any>(
    store: ObjectStore,
    name: String,
    measurementKit: ManagedRuntime<MeasurementKit>,
    autoSubmit: Boolean,
    messageConstructor: suspend (A) -> M
) : EntityResource<A, M, T>(
    "Save $name", store, false, autoSubmit, measurementKit, messageConstructor
)
