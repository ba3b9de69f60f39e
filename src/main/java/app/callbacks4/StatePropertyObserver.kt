/*
 * Delegate for a nullable PermissionRequest, starting at null, that signals the runtime's
 * startWaiters after each assignment.
 */
package app.callbacks4

import app.core2.signal
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * State property observer that signals when start state changes.
 */
class StatePropertyObserver(
    private val runtime: RuntimeBase<*>
) : ObservableProperty<RuntimeBase.PermissionRequest?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: RuntimeBase.PermissionRequest?,
        newValue: RuntimeBase.PermissionRequest?
    ) {
        // Runs on every assignment, including null or the same request, because old and new values
        // are not compared.
        runtime.startWaiters.signal()
    }
}
