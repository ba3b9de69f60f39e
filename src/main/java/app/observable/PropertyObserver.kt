/*
 * Registers a lambda as a change observer for one property and returns a handle that unregisters
 * it.
 */
package app.observable

import lanvibex.cache.Removable
import kotlin.reflect.KProperty1

fun <O : Observable<O>> O.observe(
    property: KProperty1<O, *>,
    invokeInitial: Boolean,
    changeHandler: (Any?, Any?) -> Unit,
): Removable {
    val observer = LambdaObserver(changeHandler)
    addObserver(property, observer)
    // With invokeInitial, the handler runs once immediately with the current value as both old and
    // new.
    if (invokeInitial) {
        val currentValue = property.get(this)
        changeHandler.invoke(currentValue, currentValue)
    }
    // Removal targets this same wrapper instance, so only this handle can unregister it.
    return Removable { removeObserver(property, observer) }
}
