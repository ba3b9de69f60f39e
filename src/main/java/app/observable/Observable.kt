/*
 * Per-property observer registry for a type O that refers to itself, so registered properties
 * always belong to the observed type.
 */
package app.observable

import kotlin.reflect.KProperty1

interface Observable<O : Observable<O>> {
    fun <T> addObserver(
        property: KProperty1<O, T>,
        observer: ChangeHandler<T>,
    )

    fun <T> notifyObservers(
        property: KProperty1<O, T>,
        oldValue: T,
        newValue: T,
    )

    fun <T> removeObserver(
        property: KProperty1<O, T>,
        observer: ChangeHandler<T>,
    )
}
