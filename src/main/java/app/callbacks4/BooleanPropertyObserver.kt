/*
 * Boolean delegate, starting false, that signals the runtime's readyWaiters after every
 * assignment.
 */
package app.callbacks4

import app.core2.signal
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Boolean property observer that signals when state changes.
 */
class BooleanPropertyObserver(
    private val runtime: RuntimeBase<*>
) : ObservableProperty<Boolean>(false) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Signals even when the new value equals the old one.
        runtime.readyWaiters.signal()
    }
}
