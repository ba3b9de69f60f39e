package injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.qualifier.Qualifier

/** The view model of the definition [qualifier], shared by the screens of the activity. */
inline fun <reified VM : ViewModel> Fragment.reputedSharedViewModel(qualifier: Qualifier): Lazy<VM> =
    activityViewModel(qualifier = qualifier)
