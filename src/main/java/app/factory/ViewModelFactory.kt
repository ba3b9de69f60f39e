/*
 * Adapts a view-model-producing lambda to ViewModelProvider.Factory, which the lifecycle library
 * calls when a store has no model yet.
 */
package app.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val kind: Int, private val factory: () -> Any) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>) : T {
        // Both kinds take the same path; the lambda must be a ViewModelCreatorLambda or the cast
        // throws.
        return when(kind) {
            0 -> {
              (factory as ViewModelCreatorLambda).invoke() as T
            }
            else -> {
               (factory as ViewModelCreatorLambda).invoke() as T
            }
        }
    }
}
