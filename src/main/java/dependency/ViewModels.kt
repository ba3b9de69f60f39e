package dependency

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.qualifier.Qualifier

/**
 * The view model of type [VM] from the definition [qualifier], kept in the activity's store, so
 * the screens of one activity share it (the survey screens and the gashapon, for instance).
 */
inline fun <reified VM : ViewModel> Fragment.viewModel(qualifier: Qualifier): Lazy<VM> =
    activityViewModel(qualifier = qualifier)
