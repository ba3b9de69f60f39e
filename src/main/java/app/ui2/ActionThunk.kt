/*
 * Packs a receiver, an argument and a kind code into one no-argument function; each call casts
 * both to the types that kind expects and runs that action, throwing ClassCastException on a
 * mismatch.
 */
package app.ui2

import android.content.Context
import app.attribution.createAppTheme
import app.dashboard.DashboardCoordinatorImpl
import app.resource.LiveResource
import app.resource.Resource
import app.task.TaskItem
import com.taldatix.measurementapp.common.view.CommonProgressBar

class ActionThunk(
    private val receiver: Any?,
    private val kind: Int,
    private val argument: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        // Kinds 0 and 1 pick fixed actions; any other value builds a text line from the resource
        // holder and its new resource.
        return when (kind) {
            0 -> {
                createAppTheme(receiver as CommonProgressBar, argument as Context)
            }
            1 -> {
                val coordinator = receiver as DashboardCoordinatorImpl
                val task = argument as TaskItem.SurveyTaskItem
                coordinator.surveyCoordinator.openSurveyImpl(task)
                // Returns Unit so this branch yields a value like the others.
                Unit
            }
            else -> {
                (receiver as LiveResource<*, *>).toString() + ": updating value: " + (argument as Resource<*>)
            }
        }
    }
}
