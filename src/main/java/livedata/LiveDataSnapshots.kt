package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** The current value, or null when none is set. */
fun <T> LiveData<T>.snapshot(): T? = value

/** The current value without observing, or null when none is set. */
fun <T> LiveData<T>.peek(): T? = value

/** Calls [onValue] with every non-null value while [owner] is at least started. */
fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, onValue: (T & Any) -> Unit) {
    observe(owner) { value -> if (value != null) onValue(value) }
}
