package app.messaging2

import app.callbacks4.ConnectionState
import kotlin.reflect.KClass
import lanvibex.cache.Feature

/**
 * S ties the state class, the attached host and its state to one ConnectionState type.
 */
interface StatefulProvider<S : ConnectionState> : ProviderListener {
    fun stateClass(): KClass<S>

    fun canHandle(attribute: Feature): Boolean

    fun attach(host: StatefulHost<S>)

    fun initialState(): S

    fun startRuntime(completion: Function0<Unit>)
}
