/*
 * Turns a lambda into a ViewModelProvider.Factory whose create ignores modelClass and returns the
 * lambda's result.
 */
package app.lambdas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory<VM: ViewModel>(
    private val factory: () -> VM,
) : ViewModelProvider.Factory {
    /**
     * Because the cast is unchecked, a mismatched class fails later, where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T = factory() as T
}
