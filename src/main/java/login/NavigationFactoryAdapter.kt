/*
 * Factory that casts its provider to ViewModelCreator and returns that result; a provider of
 * another type fails with ClassCastException, and both id branches act alike.
 */
package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class NavigationFactoryAdapter(
    private val id: Int,
    private val provider: Function0<Any?>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (id != 0) {
            val result = (provider as ViewModelCreator).invoke()
            return result as T
        }
        val result = (provider as ViewModelCreator).invoke()
        return result as T
    }
}
