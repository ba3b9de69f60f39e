/*
 * Pairs a view model class with a function building it from extras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelInitializer<T : ViewModel>(val clazz: KClass<T>, val initializer: CreationExtras.() -> T)
