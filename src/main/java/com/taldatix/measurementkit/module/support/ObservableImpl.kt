package com.taldatix.measurementkit.module.support

import app.observable.ChangeHandler
import app.observable.Observable
import kotlin.reflect.KProperty1

/**
 * Keeps the observers of an [Observable] per property and calls them, in the order they were
 * added, on every change. Delegate to it: `Observable<X> by ObservableImpl()`.
 */
class ObservableImpl<O : Observable<O>> : Observable<O> {

    private val observers = HashMap<String, MutableList<ChangeHandler<*>>>()

    override fun <T> addObserver(property: KProperty1<O, T>, observer: ChangeHandler<T>) {
        synchronized(observers) {
            observers.getOrPut(property.name) { mutableListOf() }.add(observer)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> notifyObservers(property: KProperty1<O, T>, oldValue: T, newValue: T) {
        // A copy, so an observer may add or remove observers while being notified.
        val handlers = synchronized(observers) { observers[property.name]?.toList() } ?: return
        for (handler in handlers) {
            (handler as ChangeHandler<T>).onChanged(property, oldValue, newValue)
        }
    }

    override fun <T> removeObserver(property: KProperty1<O, T>, observer: ChangeHandler<T>) {
        synchronized(observers) {
            val handlers = observers[property.name] ?: return
            handlers.remove(observer)
            if (handlers.isEmpty()) observers.remove(property.name)
        }
    }
}
