package app.attribution

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AliveObservable(initialValue: Boolean, private val request: PendingMessage) : ObservableProperty<Boolean>(initialValue) {

    // Cancels the message once its activity stops being alive.
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Fires only on a true-to-false change, so setting false again does not cancel twice.
        if (oldValue && !newValue) {
            request.onCancel.invoke(request)
        }
    }
}
