package app.resource

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine scopes of view models.
 */
object ViewModelScope {
    /**
     * The scope of [viewModel]: it ends when the view model is cleared.
     */
    fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}
