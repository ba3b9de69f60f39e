package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import coordinator.PlaybookState

/**
 * Loads a view model that keeps a coordinator's state in its activity's ViewModelStore, so it
 * outlives the activity's recreation. [create] builds it from the saved state handle the store
 * gives; [slot] tells the states of one coordinator apart.
 */
class StateViewModelLoader(
    val coordinator: PlaybookState<*>,
    val slot: Int,
    val create: (Any?) -> Any?,
) : () -> Any {
    override fun invoke(): Any {
        val activity = coordinator.activity()
        val factory = viewModelFactory {
            initializer<ViewModel> { create(createSavedStateHandle()) as ViewModel }
        }
        val key = "${coordinator.javaClass.name}:state:$slot"
        return ViewModelProvider(activity, factory).get(key, ViewModel::class.java)
    }
}
