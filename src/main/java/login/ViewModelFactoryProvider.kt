/*
 * On each call, builds a saved-state factory for the coordinator's host activity, with defaults
 * from the intent's extras, or none when the intent has none.
 */
package login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

internal class ViewModelFactoryProvider(
    private val host: LoginCoordinatorImpl,
    private val factory: Function1<SavedStateHandle, ViewModel>
) : Function0<SavedStateViewModelFactory> {
    override fun invoke(): SavedStateViewModelFactory {
        val activity = host.hostActivity()
        return SavedStateViewModelFactory(
            factory,
            activity,
            host.hostActivity().intent?.extras
        )
    }
}
