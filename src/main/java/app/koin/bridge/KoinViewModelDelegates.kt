package app.koin.bridge

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The view model of type [VM] from the definition [qualifier], kept in this fragment's own view
 * model store; [parameters] are handed to the definition when the model is made.
 */
inline fun <reified VM : ViewModel> Fragment.viewModelByKoinScopeOwner(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null,
): Lazy<VM> = viewModel(qualifier = qualifier, parameters = parameters)

/** The view model of type [VM] from the definition [qualifier], kept in this fragment's store. */
inline fun <reified VM : ViewModel> Fragment.viewModel(qualifier: Qualifier): Lazy<VM> =
    viewModel(qualifier = qualifier, parameters = null)
