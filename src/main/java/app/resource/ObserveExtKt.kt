/*
 * LiveData helpers for merging two sources into one MediatorLiveData, reading or requiring the
 * current value, and observing through a callback. observeWith wraps the callback in a
 * BlockObserver, registers it forever or bound to an owner, and returns an ObserverHandle whose
 * remove() detaches it.
 */
package app.resource

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

fun <T : Any, R : Any> LiveData<T>.combineWith(other: MutableLiveData<R>, block: (T, R) -> Any?): MediatorLiveData<*> {
    val liveData = MediatorLiveData<Any?>()
    val value1 = currentValue()
    val value2 = other.value

    if (value1 != null && value2 != null) {
        liveData.value = block(value1, value2)
    }
    liveData.addSource(this, MergeObserver(this, other, liveData, block))
    liveData.addSource(other, MergeObserverAlt(this, other, liveData, block))
    return liveData
}

fun <T> LiveData<T>.currentValue() = this.value

@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.requireValue(): T = when (isValueInitialized) {
    true -> this.value as T
    false -> throw IllegalStateException("Value has not yet been initialized")
}

/**
 * Observes for changes in liveData -- any observer attached by this will be removed when this
 * ObserverHandle is removed.
 */
fun <T : Any> LiveData<T>.observeWith(
    owner: LifecycleOwner?,
    block: (LiveData<T>, T) -> Unit,
): ObserverHandle<T> {
    @Suppress("UNCHECKED_CAST")
    val observer = BlockObserver(block as (LiveData<Any>, Any) -> Unit, this as LiveData<Any>)
    val handle = ObserverHandle<T>(this, observer)
    // Without an owner the observer stays attached until the handle's remove() is called.
    if (owner == null) this.observeForever(observer)
    else this.observe(owner, observer)
    return handle
}
