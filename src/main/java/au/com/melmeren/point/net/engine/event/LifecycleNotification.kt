/*
 * Holds one lifecycle notification with app, device and trigger-event data, install and project
 * ids, a submission time and a retry count, and exposes part of it through TriggerSnapshot. Moshi
 * maps it to JSON through the adapter requested by @JsonClass. notificationId is transient, so it
 * is never written, and a decoded copy gets a new random id.
 */
package au.com.melmeren.point.net.engine.event

import app.ui.geofence.NotificationType
import app.ui.geofence.TriggerSnapshot
import com.squareup.moshi.JsonClass

import java.util.UUID

import org.threeten.bp.Instant

@JsonClass(
    generateAdapter = true
)
/**
 * Defaults are evaluated on each construction, so submissionTime takes the current clock and
 * notificationId a new random UUID unless they are passed in.
 */
data class LifecycleNotification(
    val notificationType: NotificationType = NotificationType.LIFECYCLE,
    // Exposed as plain fields so no generated getters clash with the interface methods below.
    @JvmField val appInfo: AppInfo,
    @JvmField val triggerEvents: List<TriggerEvent>,
    val installRef: UUID,
    @JvmField val deviceInfo: DeviceInfo,
    val projectId: UUID,
    val submissionTime: Instant = Instant.now(),
    val retryCount: Int,
    @field:Transient val notificationId: UUID = UUID.randomUUID()
) : TriggerSnapshot {

    override fun getTriggerSource(): NotificationType {
        return notificationType
    }

    override fun getTimestamp(): Instant {
        return submissionTime
    }

    override fun getDeviceInfo(): DeviceInfo {
        return deviceInfo
    }

    override fun getAppInfo(): AppInfo {
        return appInfo
    }

    override fun getTriggerEvents(): List<TriggerEvent> {
        return triggerEvents
    }

    /**
     * All nine properties are compared, including notificationId, so two instances with identical
     * content are unequal unless they share an id, and a JSON round trip gives an unequal object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LifecycleNotification) return false

        if (notificationType != other.notificationType) return false
        if (appInfo != other.appInfo) return false
        if (triggerEvents != other.triggerEvents) return false
        if (installRef != other.installRef) return false
        if (deviceInfo != other.deviceInfo) return false
        if (projectId != other.projectId) return false
        if (submissionTime != other.submissionTime) return false
        if (retryCount != other.retryCount) return false
        if (notificationId != other.notificationId) return false

        return true
    }

    /**
     * The same nine properties are combined in the same order as in equals, so equal objects hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = notificationType.hashCode()
        result = 31 * result + appInfo.hashCode()
        result = 31 * result + triggerEvents.hashCode()
        result = 31 * result + installRef.hashCode()
        result = 31 * result + deviceInfo.hashCode()
        result = 31 * result + projectId.hashCode()
        result = 31 * result + submissionTime.hashCode()
        result = 31 * result + retryCount
        result = 31 * result + notificationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "LifecycleNotification(notificationType=$notificationType, appInfo=$appInfo, triggerEvents=$triggerEvents, installRef=$installRef, deviceInfo=$deviceInfo, projectId=$projectId, submissionTime=$submissionTime, retryCount=$retryCount, notificationId=$notificationId)"
    }
}
