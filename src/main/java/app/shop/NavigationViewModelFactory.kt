/*
 * Supplies view models to a ViewModelProvider by invoking the held function as a ViewModelCreator2
 * and casting its result to the requested type; modelClass itself is never read.
 */
package app.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NavigationViewModelFactory(
    private val kind:     Int,
    private val function: Function0<*>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        0    -> (function as ViewModelCreator2).invoke() as T
        else -> (function as ViewModelCreator2).invoke() as T
    }
}
