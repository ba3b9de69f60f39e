/*
 * Factory that returns the provider's result cast to the requested view model type, whatever class
 * is asked.
 */
package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryAdapter(
    private val provider: Function0<Any?>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val result = provider.invoke()
        return result as T
    }
}
