package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** The value the live data holds now, or null before it has one. */
val <T> LiveData<T>.currentValue: T?
    get() = value

/** Calls [block] with each value while [owner] is active. */
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { block(it) }
}
