/*
 * A view-model factory that delegates construction to a saved-state provider.
 */
package app.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SavedStateViewModelFactory(
    val provider: SavedStateViewModelProvider,
) : ViewModelProvider.Factory {
    /**
     * The requested class is ignored; every request returns the provider's result, cast unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = provider.invoke() as T
}
