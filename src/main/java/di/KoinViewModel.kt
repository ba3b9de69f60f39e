package di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.qualifier.Qualifier

/**
 * The view model of type [VM] from the definition [qualifier], kept in the activity's store, so the
 * wizard edits the same model the activity's other screens show.
 */
inline fun <reified VM : ViewModel> Fragment.koinViewModel(qualifier: Qualifier): Lazy<VM> =
    activityViewModel(qualifier = qualifier)
