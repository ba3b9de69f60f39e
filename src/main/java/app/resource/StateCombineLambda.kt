package app.resource

import androidx.lifecycle.LiveData

/**
 * Delegates loading to the loader of [source], passing [target] and the argument
 * provided by [supplier].
 */
internal class StateCombineLambda(
    private val source: LiveResource<Any?, Any?>,
    private val target: LiveResource<Any?, Any?>,
    private val supplier: () -> Any?,
) : (LiveResource<*, *>, Boolean, Unit) -> LiveData<out Resource<*>> {
    /**
     * The passed resource is ignored. Source's loader runs against target with a freshly supplied
     * argument on each call.
     */
    override fun invoke(t2: LiveResource<*, *>, shallCommence: Boolean, argument: Unit): LiveData<out Resource<*>> =
        source.loader(target, shallCommence, supplier())
}
