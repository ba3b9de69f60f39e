package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Lambda that reloads both source resources with the same argument and returns the combined data.
 */
internal class SyncRefreshLambda(
    private val combined: MediatorLiveData<out Resource<*>>,
    private val first: LiveResource<Unit, *>,
    private val second: LiveResource<Unit, *>,
) : (LiveResource<*, *>, Boolean, Unit) -> LiveData<out Resource<*>> {
    /**
     * Each source commences when it retains on reload or the caller requested commencing.
     */
    override fun invoke(t: LiveResource<*, *>, shallCommence: Boolean, argument: Unit): LiveData<out Resource<*>> {
        first.setArgument(argument, first.retainOnReload || shallCommence)
        second.setArgument(argument, second.retainOnReload || shallCommence)
        // The mediator is returned because it publishes the combined data.
        return combined
    }
}
