/*
 * Returns the activity's ViewModelStore each time the lambda is invoked.
 */
package app.factory

import androidx.activity.ComponentActivity

class ViewModelAccessorLambda(private val target: ComponentActivity) : () -> Any {
    override fun invoke() = target.viewModelStore
}
