package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Observes the first source of a merge: with both sources holding a value, [target] gets [block]
 * of the new first value and the second source's value.
 */
internal class MergeObserver<T : Any, R : Any>(
    private val first: LiveData<T>,
    private val second: LiveData<R>,
    private val target: MediatorLiveData<Any?>,
    private val block: (T, R) -> Any?,
) : Observer<T> {
    override fun onChanged(value: T) {
        val other = second.value ?: return
        target.value = block(value, other)
    }
}

/**
 * Observes the second source of a merge: with both sources holding a value, [target] gets [block]
 * of the first source's value and the new second value.
 */
internal class MergeObserverAlt<T : Any, R : Any>(
    private val first: LiveData<T>,
    private val second: LiveData<R>,
    private val target: MediatorLiveData<Any?>,
    private val block: (T, R) -> Any?,
) : Observer<R> {
    override fun onChanged(value: R) {
        val other = first.value ?: return
        target.value = block(other, value)
    }
}
