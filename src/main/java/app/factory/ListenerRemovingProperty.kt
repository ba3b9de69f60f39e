/*
 * A delegate that calls remove on the previous Removable once a different value replaces it.
 */
package app.factory

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import lanvibex.cache.Removable

class ListenerRemovingProperty(initialValue: Removable?) : ObservableProperty<Removable?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Removable?, newValue: Removable?) {
        // If the same value is assigned again, it is kept rather than removed.
        if (oldValue == newValue) return
        oldValue?.remove()
    }
}
