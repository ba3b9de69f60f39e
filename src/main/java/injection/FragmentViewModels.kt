package injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.Qualifier

/** The view model of type [VM] from the definition [dependency], kept in this fragment's store. */
inline fun <reified VM : ViewModel> Fragment.fragmentModel(dependency: Qualifier): Lazy<VM> =
    viewModel(qualifier = dependency)
