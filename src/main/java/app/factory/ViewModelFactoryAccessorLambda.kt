package app.factory

import g.HostActivity

/**
 * Reads the activity's default view model factory only when the lambda is invoked.
 */
class ViewModelFactoryAccessorLambda(private val target: HostActivity) : () -> Any {
    override fun invoke() = target.getDefaultViewModelProviderFactory()
}
