package app.prompt

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** The factory [fragment] makes its own view models with, once it is attached. */
class ViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.defaultViewModelProviderFactory
}
