package app.attribution

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel


/**
 * A concrete factory for instances of a view model that are created from the saved state handle.
 */
class HandleViewModelFactory(
    private val viewModelCreator: ViewModelCreator,
    hook: AppCompatActivity,
    state: Bundle?
) : AbstractSavedStateViewModelFactory(hook, state) {

    @Suppress("UNCHECKED_CAST", "kotlin:S6531")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // The cast to T is unchecked, so a creator returning the wrong type fails at the caller's
        // use, not here.
        return viewModelCreator.invoke(handle) as T
    }
}
