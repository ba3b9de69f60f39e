package injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.qualifier.Qualifier

/**
 * The view model of type [VM] from the definition [dependency], kept in the activity's store: the
 * one the screens inside this fragment share (such as the settings screens' titles).
 */
inline fun <reified VM : ViewModel> Fragment.fragmentModel(dependency: Qualifier): Lazy<VM> =
    activityViewModel(qualifier = dependency)
