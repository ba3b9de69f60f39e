/*
 * Exposes a task list loaded from the model repository and mapped into TaskItem values, with
 * lookups that pick specific tasks from its current value. Refreshes pass through postUpdate into
 * the list, and a change to a non-null boost amount forces a reload. A score subscription opens at
 * construction and is removed after the parent's release, and two comparators sort items by
 * descending priority.
 */
package app.task

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.action.DispatchFunction1
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.callbacks4.TopicSubscriber
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.gamification.reward.TaskType
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.resource.LiveResource
import app.resource.currentValue
import app.resource.mapLiveResourceValue
import app.resource.refresh
import app.resource.reloadDefault
import app.theme.palette.StyleResolver
import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import com.taldatix.measurementkit.model.gamification.StaticTask
import com.taldatix.measurementkit.model.gamification.StaticTaskType
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.module.provider.MultiStepLambda
import com.taldatix.measurementkit.module.provider.PersistentStorage
import format.FormatConfigurer
import gamification.ScoreCollectionType
import kotlin.properties.Delegates
import org.lanvibex.model.gamification.Task

class TasksViewModel(
    state: SavedStateHandle,
    stringRepository: Localizer,
    style: StyleResolver,
    modelRepository: ModelRepository,
    measurementKit: ManagedRuntime<MeasurementKit>
) : MeasurementViewModel(measurementKit) {

    /**
     * Fetched on first access; in this class that happens only in findBasicGroupTask, when a
     * static onboarding task reaches the second operand of the ||.
     */
    val persistentStorage = lazy { measurementKit.sendBlocking(PersistentStorageMessage()) }
    /**
     * Requests the default task types plus polls, and converts each loaded List<Task> into
     * TaskItems through an unchecked cast of the mapper.
     */
    @Suppress("UNCHECKED_CAST")
    val tasksState: LiveResource<Unit, List<TaskItem>> =
        modelRepository.getTaskList(viewModelScope.coroutineContext, TaskType.defaultTypes().toSet() + TaskType.Poll)
            .mapLiveResourceValue(MultiStepLambda<List<TaskItem>>(stringRepository, 5, style) as (List<Task>) -> List<TaskItem>)

    /**
     * Must stay below tasksState, because initializers and init blocks run in declaration order.
     */
    init {
        // the mapped resource itself is not kept
        tasksState.mapLiveResourceValue(DispatchFunction1(7))
    }

    /**
     * Only a change from one non-null value to another reloads: null to 3 does nothing, 3 to 5
     * reloads, 5 to 5 does nothing.
     */
    var boostAmount: Int? by Delegates.observable<Int?>(null) { _, old, new ->
        if (old != null && old != new) {
            tasksState.reloadDefault(true)
        }
    }

    val subscription = TopicSubscriber.subscribe(measurementKit, ScoreCollectionType, false, FormatConfigurer(3, this))

    override fun releaseSubscription() {
        super.releaseSubscription()
        subscription.remove();
    }

    /**
     * Passes the same forceRefresh and reset flags on to the task list after the parent's update.
     */
    override fun postUpdate(forceRefresh: Boolean, reset: Boolean) {
        super.postUpdate(forceRefresh, reset)
        tasksState.refresh(forceRefresh, reset)
    }

    /**
     * Each finder returns the first match in list order, or null when the list has no current
     * value or nothing matches.
     */
    fun findMeasurementOnboardingTask(): TaskItem? {
        return tasksState.currentValue()?.value?.firstOrNull() { task ->
            task is TaskItem.StaticTaskItem && task.task.type == StaticTaskType.MeasurementOnboarding
        }
    }

    fun findPremiumTask(): TaskItem? {
        return tasksState.currentValue()?.value?.firstOrNull() { task ->
            task is TaskItem.SurveyTaskItem && task.task.isPremium
        }
    }

    /**
     * Matches the basic qualification group, or any static task except onboarding, which counts
     * only while measurement is disabled.
     */
    fun findBasicGroupTask(): TaskItem? {
        return tasksState.currentValue()?.value?.firstOrNull() { item ->
            when (val task = item.task) {
                // find basic qualification group
                is QualificationGroupTask -> {
                    task.group.identifier.code == "basic"
                }
                // static tasks other than onboarding
                is StaticTask -> {
                    task.type != StaticTaskType.MeasurementOnboarding 
                        || persistentStorage.value.measurementState is MeasurementState.Disabled 
                }
                else -> false
            }
        }
    }

    /**
     * Comparator ordering unlocked, completable tasks by descending priority, all other tasks last
     */
    class AvailablePriorityComparator<T> : Comparator<TaskItem> {
        /**
         * Swapped arguments give descending order: with a unlocked and completable at priority 5
         * and b locked at priority 9, compareValues(MIN_VALUE, 5) is negative, so a sorts first.
         */
        override fun compare(a: TaskItem, b: TaskItem) = compareValues(
            if (!b.task.isLocked && b.task.isCompletable) b.task.priority else Integer.MIN_VALUE,
            if (!a.task.isLocked && a.task.isCompletable) a.task.priority else Integer.MIN_VALUE
        )
    }


    /**
     * Comparator ordering tasks by descending priority
     */
    class PriorityComparator<T> : Comparator<TaskItem> {
        /**
         * Priorities a=2 and b=7 give compareValues(7, 2), which is positive, so b sorts first.
         */
        override fun compare(a: TaskItem, b: TaskItem) = compareValues(b.task.priority, a.task.priority)
    }
}
