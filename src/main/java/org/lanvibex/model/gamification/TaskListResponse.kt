package org.lanvibex.model.gamification

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList

/**
 * A response holding a list of `Task`s.
 */
@Serializable
data class TaskListResponse(val tasks: SafeList<Task>)
