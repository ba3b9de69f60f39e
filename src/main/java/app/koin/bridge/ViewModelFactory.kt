package app.koin.bridge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates every requested view model with [initializer]; the requested class is not checked
 * against what [initializer] returns.
 */
class ViewModelFactory(private val initializer: () -> Any?) : ViewModelProvider.Factory {
    /**
     * Erased cast: a wrong initializer result fails where the caller uses the model, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        initializer() as T
}
