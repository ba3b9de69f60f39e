package app.factory

import g.HostActivity

/**
 * Reads the activity's view model store only when the lambda is invoked.
 */
class ViewModelAccessorLambda(private val target: HostActivity) : () -> Any {
    override fun invoke() = target.getViewModelStore()
}
