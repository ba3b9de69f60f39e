/*
 * Creates view models by running the first initializer whose class equals the requested one on the
 * given creation extras. Only the two-argument create works; the one-argument form always throws.
 * A missing match, or a result the safe cast rejects, ends in the same IllegalArgumentException.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "`Factory.create(String, CreationExtras)` is not implemented. You may need to override " +
                "the method and provide a custom implementation. Note that using `Factory.create(String)` " +
                "is not supported and considered an error."
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val viewModelClass = modelClass.kotlin
        return initializers.find { it.clazz == viewModelClass }?.let { viewModelInitializer ->
            viewModelInitializer.initializer(extras) as? T
        } ?: throw IllegalArgumentException(
            "No initializer set for given class ${viewModelClass.qualifiedName}"
        )
    }
}
