package au.com.melmeren.point.net.engine.event

import app.ui.geofence.NotificationType
import app.ui.geofence.TriggerSnapshot
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import java.util.UUID

@JsonClass(generateAdapter = true)
internal data class TempoEventNotification(
    override val notificationType: NotificationType,
    override val appInfo: AppInfo,
    override val triggerEvents: List<TriggerEvent>,
    val installRef: UUID,
    override val deviceInfo: DeviceInfo,
    val projectId: UUID,
    val submissionTime: Instant = Instant.now(),
    val triggerChainId: UUID
) : TriggerSnapshot {
    /**
     * timestamp always mirrors submissionTime, which is set to the instant of construction when no
     * value is passed.
     */
    override val timestamp: Instant
        get() = submissionTime
}
