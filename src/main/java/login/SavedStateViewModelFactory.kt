/*
 * Adapts a callback that builds a view model from a SavedStateHandle into a saved-state factory
 * for an activity; each create hands the handle to the callback and casts its result.
 */
package login

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

internal class SavedStateViewModelFactory(
    private val callback: Function1<SavedStateHandle, ViewModel>,
    activity: ComponentActivity,
    arguments: Bundle?
) : AbstractSavedStateViewModelFactory(activity, arguments) {
    public override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        val viewModel = callback(handle)
        return viewModel as T
    }
}
