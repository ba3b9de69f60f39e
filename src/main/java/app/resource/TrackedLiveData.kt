/*
 * A MutableLiveData whose observers fire only for values written through setValue. setValue raises
 * a shared flag, and each wrapped observer delivers a change only after atomically clearing that
 * flag.
 */
package app.resource

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic

class TrackedLiveData<T> : MutableLiveData<T>() {
    val valueSet: AtomicRef<Boolean> = atomic<Boolean>(false)
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, ObserverWrapper(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(ObserverWrapper(observer))
    }

    // Passes on a change only once per setValue call.
    inner class ObserverWrapper<V>(
        val observer: Observer<V>,
    ) : Observer<V> {
        // Matches the wrapped observer too, so removeObserver(observer) finds this wrapper.
        override fun equals(other: Any?): Boolean = other === this || other === observer

        override fun hashCode(): Int = observer.hashCode()

        override fun onChanged(value: V) {
            // The flag is shared by all wrappers, so with several observers only the first to run
            // after a setValue receives the value; a newly attached observer gets the current
            // value only if the flag is still set.
            val onChanged = valueSet.compareAndSet(true, false)
            if (onChanged) {
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T) {
        valueSet.value = true
        super.setValue(value)
    }
}
