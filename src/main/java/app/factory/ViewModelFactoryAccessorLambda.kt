/*
 * Returns the activity's default ViewModelProvider.Factory each time the lambda is invoked.
 */
package app.factory

import androidx.activity.ComponentActivity

class ViewModelFactoryAccessorLambda(private val target: ComponentActivity) : () -> Any {
    override fun invoke() = target.defaultViewModelProviderFactory
}
