/*
 * Serializable event, registered under the serial name TaskEvent, that records a task with its own
 * identifier and a timestamp in milliseconds since 1970.
 */
package org.lanvibex.model.gamification

import app.api2.IdentifiedBase
import org.lanvibex.model.common.Event
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey

@Serializable
@SerialName("TaskEvent")
data class TaskEvent(override val identifier: LiteralKey,
                     override val timeMsSince1970: Long,
                     val task: Task) : IdentifiedBase<LiteralKey>(), Event
