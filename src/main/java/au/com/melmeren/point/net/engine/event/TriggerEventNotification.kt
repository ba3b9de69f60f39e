/*
 * Carries one trigger notification as a Moshi-serialized data class that also acts as a
 * TriggerSnapshot, answering the interface getters from its own fields, with notificationType as
 * the trigger source and submissionTime as the timestamp.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonClass
import app.ui.geofence.NotificationType
import app.ui.geofence.TriggerSnapshot
import org.threeten.bp.Instant
import java.util.UUID

@JsonClass(generateAdapter = true)
data class TriggerEventNotification(
  val notificationType: NotificationType,
  // Plain fields, so no generated getters clash with the interface methods below.
  @JvmField val appInfo: AppInfo,
  @JvmField val triggerEvents: List<TriggerEvent>,
  val installRef: UUID,
  val projectId: UUID,
  @JvmField val deviceInfo: DeviceInfo,
  val submissionTime: Instant = Instant.now(),
  val triggerChainId: UUID,
  val zoneInfo: NotificationZoneInfo,
  val retryCount: Int
) : TriggerSnapshot {

  override fun getTriggerSource(): NotificationType = notificationType

  override fun getTimestamp(): Instant = submissionTime

  override fun getAppInfo(): AppInfo = appInfo

  override fun getTriggerEvents(): List<TriggerEvent> = triggerEvents

  override fun getDeviceInfo(): DeviceInfo = deviceInfo
}
