/*
 * Gets or creates a view model in a ViewModelStore by key, adding the key to a copy of the given
 * extras before each creation so the factory can read it, and putting each new view model back
 * under that key.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

/**
 * Returns the view model stored under a key, creating it through the factory when missing.
 */
class ViewModelProviderImpl(
    val store: ViewModelStore,
    val factory: ViewModelProvider.Factory,
    val extras: CreationExtras
) {

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String): T {
        val viewModel = store[key]
        // A null or differently typed entry falls through and is replaced under the same key.
        if (modelClass.isInstance(viewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(viewModel!!)
            }
            return viewModel as T
        }
        val viewModelExtras = MutableCreationExtras(extras).apply {
            set(ViewModelProvider.VIEW_MODEL_KEY, key)
        }
        // Each AbstractMethodError drops to the next older create overload.
        return try {
            factory.create(modelClass, viewModelExtras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, viewModelExtras)
            } catch (e: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }.also {
            store.put(key, it)
        }
    }
}
