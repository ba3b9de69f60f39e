/*
 * Loader for a combined resource. Each call pushes the argument into both source resources and
 * then returns the shared combined LiveData.
 */
package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Support reloading of the combined resource when reloading.
 */
internal class CombinedRefreshLambda(
    private val combined: MediatorLiveData<out Resource<*>>,
    private val first: LiveResource<Unit, *>,
    private val second: LiveResource<Unit, *>,
) : (LiveResource<*, *>, Boolean, Unit) -> LiveData<out Resource<*>> {
    override fun invoke(t: LiveResource<*, *>, shallCommence: Boolean, argument: Unit): LiveData<out Resource<*>> {
        // The flag passed on is true if the source retains on reload or the caller passed true. So
        // a source with retainOnReload true always gets true.
        first.setArgument(argument, first.retainOnReload || shallCommence)
        second.setArgument(argument, second.retainOnReload || shallCommence)
        return combined
    }
}
