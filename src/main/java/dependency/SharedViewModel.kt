package dependency

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.qualifier.Qualifier

/**
 * The view model of type [VM] from the definition [qualifier], kept in the hosting activity's
 * store, so the fragment shares it with the activity and its other screens.
 */
inline fun <reified VM : ViewModel> Fragment.sharedViewModel(qualifier: Qualifier): Lazy<VM> =
    activityViewModel(qualifier = qualifier)
