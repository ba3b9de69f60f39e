/*
 * Lets a ViewModelProvider build the email login view model by calling the provider and casting
 * its result, whatever class is requested.
 */
package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class EmailAddressLoginViewModelFactory(
    private val provider: EmailAddressLoginViewModelProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = provider.invoke()
        return viewModel as T
    }
}
