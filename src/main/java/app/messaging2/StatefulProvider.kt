package app.messaging2

import app.callbacks4.ConnectionState
import app.device.MeasurementKit
import lanvibex.cache.Feature

/**
 * S ties the store, the attached host and its state to one ConnectionState type.
 */
interface StatefulProvider<S : ConnectionState> : ProviderListener {
    fun store(): O8.d_2<S>

    fun canHandle(attribute: Feature): Boolean

    fun attachState(store: StatefulHost<S>)

    fun scheduler(): MeasurementKit

    fun postAction(action: Function0<Unit>)
}
