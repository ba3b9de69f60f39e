package app.resource

import androidx.lifecycle.LiveData
import kotlin.jvm.internal.Ref

/**
 * Passes every value on to [onUpdate] and stops observing after the first complete one.
 */
internal class ResourceCancelObserver<T>(
    private val handle: Ref.ObjectRef<ObserverHandle<Resource<T>>>,
    private val onUpdate: (LiveData<Resource<T>>, Resource<T>) -> Unit,
) : (LiveData<Resource<T>>, Resource<T>) -> Unit {
    override fun invoke(liveData: LiveData<Resource<T>>, resource: Resource<T>) {
        onUpdate(liveData, resource)
        if (resource.isComplete()) {
            // The handle is set by the time a value arrives later; a value delivered during
            // observeWith itself completes before the handle exists and is removed by the caller.
            if (handle.element != null) handle.element.remove()
        }
    }
}
