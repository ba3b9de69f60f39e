/*
 * Supplies view models to a ViewModelProvider by invoking the held function as a
 * ViewModelInitializer and casting its result to the requested type; modelClass itself is never
 * read.
 */
package app.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShopViewModelFactory(
    private val kind:     Int,
    private val function: Function0<*>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        0    -> (function as ViewModelInitializer).invoke() as T
        else -> (function as ViewModelInitializer).invoke() as T
    }
}
