package au.com.melmeren.point.net.engine.event

import json.JsonClass
import app.ui.geofence.NotificationType
import app.ui.geofence.TriggerSnapshot
import org.threeten.bp.Instant
import java.util.UUID

@JsonClass(generateAdapter = true)
data class TriggerEventNotification(
  val notificationType: NotificationType,
  override val appInfo: AppInfo,
  override val triggerEvents: List<TriggerEvent>,
  val installRef: UUID,
  val projectId: UUID,
  override val deviceInfo: DeviceInfo,
  val submissionTime: Instant = Instant.now(),
  val triggerChainId: UUID,
  val zoneInfo: NotificationZoneInfo,
  val retryCount: Int
) : TriggerSnapshot {

  override val triggerSource: NotificationType
    get() = notificationType

  /**
   * The snapshot's time is the submission time, not a time taken from triggerEvents.
   */
  override val timestamp: Instant
    get() = submissionTime
}
