/*
 * A ViewModel factory that returns whatever the supplied lambda builds, for any requested class,
 * cast unchecked to the requested type.
 */
package app.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProviderFactory(private val provider: () -> ViewModel) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return provider() as T
    }
}
