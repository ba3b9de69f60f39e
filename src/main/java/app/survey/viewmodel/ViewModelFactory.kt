/*
 * Android ViewModel factory that ignores the requested class and returns whatever its initializer
 * produces, cast to T.
 */
package app.survey.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    val initializer: ViewModelInitializer,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return initializer() as T
    }
}
