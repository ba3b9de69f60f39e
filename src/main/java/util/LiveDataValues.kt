package util

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import app.resource.LiveResource
import app.resource.Resource

/** The value [this] holds now; null while it has none. */
val <T> LiveData<T>.currentValue: T?
    get() = value

/**
 * Calls [block] with each value [this] takes while [owner] is at least started; a value it holds
 * already is passed as soon as the owner starts.
 */
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { value -> block(value) }
}

/**
 * Calls [block] with the result of each load of [this] that succeeds, while [owner] is at least
 * started; loading, failed, cancelled and initial states are left to whoever shows them (a loading
 * dialog, an error message).
 */
fun <T> LiveResource<*, T>.observeResultWith(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { resource ->
        if (resource is Resource.Success) block(resource.data)
    }
}
