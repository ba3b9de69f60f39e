/*
 * create ignores modelClass. It casts creator to ViewModelCreator, invokes it and returns the
 * result as T through an unchecked cast that does not check the type.
 */
package app.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelProviderFactory(val kind: Int, val creator: () -> Any?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            0 -> (creator as ViewModelCreator)() as T
            else -> (creator as ViewModelCreator)() as T
        }
    }
}
