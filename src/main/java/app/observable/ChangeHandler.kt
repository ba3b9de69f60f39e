/*
 * Receives a property change as the property plus its old and new values.
 */
package app.observable

import kotlin.reflect.KProperty1

interface ChangeHandler<T> {
    fun onChanged(
        property: KProperty1<*, *>,
        oldValue: T,
        newValue: T,
    )
}
