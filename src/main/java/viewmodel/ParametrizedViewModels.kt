package viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The view model of the definition [qualifier], kept in the activity's store so the screens of a
 * flow share it; [parameters] go to the definition when the model is made.
 */
inline fun <reified VM : ViewModel> Fragment.parametrizedViewModel(
    qualifier: Qualifier,
    noinline parameters: ParametersDefinition? = null,
): Lazy<VM> = activityViewModel(qualifier = qualifier, parameters = parameters)
