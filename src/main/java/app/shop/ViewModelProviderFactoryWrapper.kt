/*
 * create ignores modelClass and returns the supplier's result through an unchecked cast to T.
 */
package app.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelProviderFactoryWrapper(val supplier: ViewModelSupplier) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return supplier() as T
    }
}
