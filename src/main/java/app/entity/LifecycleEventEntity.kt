/*
 * Records a lifecycle event of a given trigger type, linked to notification and trigger.
 */
package app.entity

import au.com.melmeren.point.net.engine.event.TriggerEvent
import org.threeten.bp.Instant

data class LifecycleEventEntity(
    val eventType: TriggerEvent.TriggerType,
    val correspondingNotificationId: Long,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long
)
