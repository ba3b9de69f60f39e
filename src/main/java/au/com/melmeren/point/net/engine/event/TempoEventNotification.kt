/*
 * Holds a notification payload that Moshi reads and writes, and exposes it through the
 * TriggerSnapshot interface. The overrides return the constructor values unchanged: the trigger
 * source is notificationType and the timestamp is submissionTime.
 */
package au.com.melmeren.point.net.engine.event

import app.ui.geofence.NotificationType
import app.ui.geofence.TriggerSnapshot
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import java.util.UUID

@JsonClass(generateAdapter = true)
internal data class TempoEventNotification(
    val notificationType: NotificationType,
    // Plain fields, so no generated getters clash with the interface methods below.
    @JvmField val appInfo: AppInfo,
    @JvmField val triggerEvents: List<TriggerEvent>,
    val installRef: UUID,
    @JvmField val deviceInfo: DeviceInfo,
    val projectId: UUID,
    val submissionTime: Instant = Instant.now(),
    val triggerChainId: UUID
) : TriggerSnapshot {

    override fun getTriggerSource(): NotificationType = notificationType

    /**
     * submissionTime defaults to the moment of construction, so a decoded payload that lacks it is
     * stamped with the time it was decoded.
     */
    override fun getTimestamp(): Instant = submissionTime

    override fun getAppInfo(): AppInfo = appInfo

    override fun getTriggerEvents(): List<TriggerEvent> = triggerEvents

    override fun getDeviceInfo(): DeviceInfo = deviceInfo
}
