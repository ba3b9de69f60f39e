/*
 * Turns a provider lambda into a ViewModelProvider.Factory; create ignores modelClass and casts
 * the provider's result to T.
 */
package app.navigation2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val provider: () -> Any) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return this.provider() as T
    }
}
