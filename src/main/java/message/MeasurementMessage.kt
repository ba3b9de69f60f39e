package message

import app.cache.CacheKey
import app.gamification.reward.TaskType
import kotlin.reflect.typeOf
import org.lanvibex.model.gamification.TaskListResponse
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * Reads the task list of the given task [types]; TaskListHandler answers it from the
 * /gamification/tasks endpoint.
 *
 * @param includeDetails whether the tasks come with their details (locks and rewards)
 */
class MeasurementMessage(
    val types: Set<TaskType>,
    val includeDetails: Boolean
) : EntityReadMessage<TaskListResponse>() {

    /**
     * Keyed by the set of types and the details flag, so each combination is cached on its own.
     */
    override val cacheKey: CacheKey<TaskListResponse>
        get() = CacheKey(typeOf<TaskListResponse>(), types to includeDetails)

    override fun toString() = "MeasurementMessage(types=$types, includeDetails=$includeDetails)"
}
