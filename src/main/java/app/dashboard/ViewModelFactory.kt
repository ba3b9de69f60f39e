package app.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodel.ViewModelCreator

class ViewModelFactory(
    val provider: ViewModelCreator,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored; the creator's result is cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = provider.invoke() as T
}
