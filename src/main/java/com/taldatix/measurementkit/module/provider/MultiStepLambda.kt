package com.taldatix.measurementkit.module.provider

import app.api2.Localizer
import app.task.TaskItem
import app.theme.palette.StyleResolver
import coordinator.PlaybookState
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.Task

/**
 * [kind] picks the step: 3 answers the survey disclaimer (first: the dashboard coordinator, second:
 * the task start to run once it is accepted); any other kind turns a task list into the dashboard's
 * items (first: the localizer, second: the style resolver). [R] is the result of the kind's step.
 */
@Suppress("UNCHECKED_CAST")
class MultiStepLambda<R>(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?,
) : (Any?) -> R {
    override fun invoke(argument: Any?): R = when (kind) {
        3 -> {
            // Only an accepted disclaimer is recorded and starts the task; its acceptance holds
            // for the disclaimer's validity, so the next task starts without asking again.
            if (argument as Boolean) {
                (first as PlaybookState<*>).storage().lastSurveyDisclaimerAcceptedTimestamp = Timestamp()
                (second as () -> Any?).invoke()
            }
            Unit
        }
        // Tasks the dashboard has no item for are left out.
        else -> (argument as List<*>).mapNotNull {
            TaskItem.TaskItemFactory.create(first as Localizer, second as StyleResolver, it as Task)
        }
    } as R
}
