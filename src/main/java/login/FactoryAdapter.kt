/*
 * Factory that returns whatever the provider produces, cast to the requested type; either value of
 * id leads to the same call and result.
 */
package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class FactoryAdapter(
    private val id: Int,
    private val provider: Function0<*>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (id != 0) {
            val result = provider.invoke()
            return result as T
        }
        val result = provider.invoke()
        return result as T
    }
}
