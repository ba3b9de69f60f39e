package app.resource

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import lanvibex.cache.Removable

/**
 * Calls [block] with [liveData] and each value it takes, null included, while [owner] is at least
 * started (always, without an owner); removing the result stops it.
 */
fun <T> observeWith(liveData: LiveData<T>, owner: LifecycleOwner?, block: (LiveData<T>, T) -> Unit): Removable {
    val observer = Observer<T> { value -> block(liveData, value) }
    if (owner == null) liveData.observeForever(observer) else liveData.observe(owner, observer)
    return Removable { liveData.removeObserver(observer) }
}
