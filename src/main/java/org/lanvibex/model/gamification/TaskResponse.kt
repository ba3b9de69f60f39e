package org.lanvibex.model.gamification

import kotlinx.serialization.Serializable

/**
 * A response holding a single `Task`.
 */
@Serializable
data class TaskResponse(val task: Task)
