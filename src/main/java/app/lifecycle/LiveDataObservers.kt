package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.resource.Resource

/**
 * Calls [block] with the data of each state of the resource while [owner] is active: the loaded
 * data, or the data known so far (null when there is none).
 */
fun <T> LiveData<out Resource<T>>.observeWith(owner: LifecycleOwner, block: (T?) -> Unit) {
    observe(owner) { resource -> block(resource.value) }
}
