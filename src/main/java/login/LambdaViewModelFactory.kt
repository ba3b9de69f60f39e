/*
 * Factory wrapping any zero-argument provider, casting its result to whatever view model type is
 * requested.
 */
package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class LambdaViewModelFactory(
    private val provider: Function0<Any?>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return provider.invoke() as T
    }
}
