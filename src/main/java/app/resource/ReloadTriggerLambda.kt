/*
 * Loader that ignores the resource, flag and argument. On each call it builds a new LiveData from
 * liveData with the wrapped success as its initial value.
 */
package app.resource

import androidx.lifecycle.LiveData

/**
 * Loader that publishes the wrapped source resource.
 */
internal class ReloadTriggerLambda(
    private val source: Resource.Success<*>,
) : (LiveResource<*, *>, Boolean, Unit) -> LiveData<out Resource<*>> {

    /**
     * The cast only widens the data type to Any? for liveData.
     */
    override fun invoke(t: LiveResource<*, *>, shallCommence: Boolean, argument: Unit): LiveData<out Resource<*>> =
        @Suppress("UNCHECKED_CAST")
        liveData(initial = source as Resource.Success<Any?>) { }
}
