package resource

import androidx.lifecycle.LiveData

/** The value the live data holds now, or null before it has one. */
val <T> LiveData<T>.currentValue: T?
    get() = value

/** The value the live data holds now; throws while it has none. */
fun <T> LiveData<T>.requireValue(): T = value ?: throw IllegalStateException("$this has no value yet")
