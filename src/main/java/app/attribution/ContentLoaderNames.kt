package app.attribution

import app.resource.Resource
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Whether the load has finished, with a result or with an error. */
fun Resource<*>.isCompleted(): Boolean = isComplete()

/** Reloads a screen's content in a coroutine of the scope it is given (the view's lifecycle). */
class ContentLoader(private val reload: () -> Unit) {
    fun load(scope: CoroutineScope) {
        scope.launch { reload() }
    }
}

/** Reloads the dashboard's view models (see [DashboardFragment.refresh]). */
val DashboardFragment.contentLoader: ContentLoader
    get() = ContentLoader(::refresh)

/** Shows the dashboard's current state (see [DashboardFragment.renderState]). */
fun DashboardFragment.publishState() = renderState()

/** Reloads the measurement tab's data (see [LanraLixFragment.refreshData]). */
val LanraLixFragment.contentLoader: ContentLoader
    get() = ContentLoader(::refreshData)
