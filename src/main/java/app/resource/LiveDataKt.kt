package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Reads the LiveData version reflectively; -1 means no value has been set yet. */
val <T> LiveData<T>.isValueInitialized: Boolean
    get() {
        // Looked up on every read; the method is not cached.
        val getVersion = LiveData::class.java.getDeclaredMethod("getVersion")
        getVersion.isAccessible = true
        return getVersion.invoke(this) as Int != -1
    }

/**
 * Creates a coroutine-backed LiveData running [block]; [initial] becomes its value
 * when it has none yet.
 */
@Suppress("UNCHECKED_CAST")
fun <T> liveData(
    context: CoroutineContext = EmptyCoroutineContext,
    initial: Resource.Success<T>? = null,
    block: suspend LiveDataScope<Resource<T>>.() -> Unit,
): MediatorLiveData<Resource<T>> {
    // The block is cancelled 5000 ms after the last active observer leaves.
    return (androidx.lifecycle.liveData(context, 5000L, block) as MediatorLiveData<Resource<T>>).apply {
        // initial never overwrites a value that is already set.
        if (initial != null && value == null) {
            value = initial
        }
    }
}

/**
 * Creates a [MediatorLiveData] that holds [transform] applied to each value of this [LiveData].
 */
@Suppress("UNCHECKED_CAST")
fun <X, Y> LiveData<X>.map(transform: (X) -> Y): MediatorLiveData<Y> {
    // Seeds the result so it holds a value before any observer attaches. An initialized null is
    // passed to transform.
    val result = when {
        isInitialized -> MediatorLiveData(transform(value as X))
        else -> MediatorLiveData<Y>()
    }

    // Runs transform again once the result becomes active, so transform must tolerate repeated
    // calls.
    result.addSource(this) { x -> result.value = transform(x) }
    return result
}
