/*
 * Adapts a captured no-argument function into a ViewModelProvider.Factory whose create ignores the
 * requested class.
 */
package app.lambdas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.shop.ViewModelCreator

/** View model factory that builds the model with [factoryFunction]. */
class ViewModelFactoryAdapter(
    val caseIndex: Int,
    val factoryFunction: () -> Any?
) : ViewModelProvider.Factory {
    /**
     * The result is cast to T unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when(caseIndex) {
            // Indices other than 1 also require the function to be a ViewModelCreator, or the cast
            // throws.
            0 -> { (factoryFunction as ViewModelCreator).invoke() as T }
            1 -> { factoryFunction() as T }
            else -> { (factoryFunction as ViewModelCreator).invoke() as T }
        }
    }
}
