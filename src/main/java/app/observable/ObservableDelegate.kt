/*
 * Wraps another property delegate so that every write is logged at trace level and then reported
 * to the owner's observers.
 */
package app.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

/**
 * Delegates to another property and notifies observers on writes
 */
class ObservableDelegate<O : Observable<O>, T>(
    val impl: ReadWriteProperty<O, T>,
) : ReadWriteProperty<O, T> {
    override fun getValue(
        thisRef: O,
        property: KProperty<*>,
    ): T = impl.getValue(thisRef, property)

    override fun setValue(
        thisRef: O,
        property: KProperty<*>,
        value: T,
    ) {
        MeasurementKitTag.DEFAULT.trace { "Setting ${property.name} of $thisRef to $value" }
        // The old value is read before writing; skipping this would leave observers unable to see
        // what changed.
        val oldValue = impl.getValue(thisRef, property)
        impl.setValue(thisRef, property, value)
        // Observers get the value passed in, not one re-read from the wrapped delegate, so any
        // transformation the delegate applies on write is not reflected.
        val newValue = value
        thisRef.notifyObservers(property as KProperty1<O, T>, oldValue, newValue)
    }
}
