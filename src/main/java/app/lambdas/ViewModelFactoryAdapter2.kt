/*
 * Adapts a supplier to ViewModelProvider.Factory. create ignores the requested class and returns
 * the supplier's result through an unchecked cast.
 */
package app.lambdas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryAdapter2(private val supplier: ViewModelSupplier) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (supplier.invoke() as T)
    }
}
