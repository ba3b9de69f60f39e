/*
 * Handles a zone check-in by building an ENTRY notification from the action, the spatial object
 * and the location, then logging and sending it. On API O and above, the sender depends on whether
 * PointEngine has a notification configured. For fences it also stores a pending fence event.
 * Finally it broadcasts a GeoTriggerEvent to the app's own receivers, and one triggerChainId links
 * the notification, the pending event and the broadcast.
 */
package au.com.melmeren.point.net.engine

import app.install.InstallRefParser
import app.auth.Location2
import app.location.ContextLogger
import app.location.SdkLogger
import app.location.PendingEventInitializer
import app.ui.geofence.NotificationType
import app.error.notifyMissingItem
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.CrossedFence
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import android.content.Intent
import android.os.Build
import app.location2.TriggerNotifier
import app.notification.db.NotificationSender
import kotlinx.coroutines.Dispatchers
import org.threeten.bp.Instant
import java.util.UUID

/**
 * bluedotId, apiKey, action.zoneId and, for a Fence, spatial.id must all be UUID strings, because
 * UUID.fromString throws on anything else.
 */
internal suspend fun RuleEngine.triggerZone(action: ZoneCheckInOutAction, zoneExtras: Map<String, String>?, spatial: ISpatialObject, location: Location2,
                                            events: List<CrossedFence>, isFence: Boolean) {
    // Nothing is triggered without a context; dispatchActions never calls this without one.
    val context = this.context ?: return
    val bluedotId = UUID.fromString(PointEngine.Provider.getInstance(context).bluedotId)
    val local = BluedotPreferences.getInstance(context)
    // When no API key is stored, the value comes from notifyMissingItem instead.
    val projectId = local.apiKey ?: notifyMissingItem(context, "projectId")
    val appInfo = AppInfo.AppInfoFactory.fromContext(context)
    val applicationState = AppState.loadState(context)
    // triggerEvents gets one FenceEnteredEvent, with a single location whose epoch milliseconds
    // become an Instant, only when spatial is a Fence; for any other spatial object the list is
    // empty.
    val triggerEventNotification = TriggerEventNotification(
            notificationType = NotificationType.ENTRY,
            appInfo = appInfo,
            triggerEvents = arrayListOf<TriggerEvent.FenceEnteredEvent>().apply {
                if (spatial is Fence) {
                    add(TriggerEvent.FenceEnteredEvent(
                            fenceId = UUID.fromString(spatial.id),
                            fenceName = spatial.name,
                            locations = listOf(LocationDetails(
                                    longitude = location.point.longitude,
                                    latitude = location.point.latitude,
                                    horizontalAccuracy = location.accuracy,
                                    time = Instant.ofEpochMilli(location.time),
                                    altitude = location.altitude,
                                    verticalAccuracy = location.altitudeAccuracy,
                                    bearing = location.bearing,
                                    speed = location.speed)

                            ),
                            crossedFences = events,
                            applicationState = applicationState))
                }

            },
            installRef = bluedotId,
            projectId = UUID.fromString(projectId),
            deviceInfo = DeviceInfo(),


            triggerChainId = UUID.randomUUID(),
            retryCount = 0,

            zoneInfo = NotificationZoneInfo(
                    id = UUID.fromString(action.zoneId),
                    name = action.zoneDescription,
                    customData = zoneExtras ?: emptyMap()
            )
    )
    val notificationZoneInfoOfNotification = triggerEventNotification.zoneInfo
    // For example, a zone named Front Door gives "SDK_Zone_Triggered,Front Door,<zone uuid>".
    val message = "SDK_Zone_Triggered,${notificationZoneInfoOfNotification.name},${notificationZoneInfoOfNotification.id}"


    SdkLogger.writeLog(context, message, true)
    val notificationUrl = local.notificationUrl ?: notifyMissingItem(context, "Notification Url")
    val free = InstallRefParser.create(notificationUrl)

    // Below API O, and on O and above when a notification is configured, NotificationSender sends
    // with retry; only O and above with no notification uses TriggerNotifier.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val internalConfig = PointEngine.Provider.getInstance(context)
        if (internalConfig.notification == null) {
            TriggerNotifier(context).send(triggerEventNotification)
        } else {
            NotificationSender.sendNotificationWithRetry(triggerEventNotification, eventsPersistence, free, deviceMonitor, ContextLogger(context), null, true)
        }
    } else {
        NotificationSender.sendNotificationWithRetry(triggerEventNotification, eventsPersistence, free, deviceMonitor, ContextLogger(context), null, true)
    }

    // Only fence triggers leave a pending event; it carries the same triggerChainId and entry
    // events as the notification just sent.
    if (isFence) {
        val notificationZoneInfo = NotificationZoneInfo(
                id = UUID.fromString(action.zoneId),
                name = action.zoneDescription,
                customData = zoneExtras ?: emptyMap()
        )
        val pendingEvent = PendingEvent.PendingFenceEvent(
                zoneInfo = notificationZoneInfo,
                triggerChainId = triggerEventNotification.triggerChainId,
                spatialObject = spatial,
                fenceEntryEvents = triggerEventNotification.triggerEvents
                        .map { triggerEvent -> triggerEvent as TriggerEvent.FenceEnteredEvent }
        )
        // The pending-event initializer runs on the IO dispatcher before each store.
        PendingEventInitializer(ruleRepository, eventsPersistence, context, Dispatchers.IO).initialize()
        eventsPersistence.storePendingFenceEvent(pendingEvent)
    }


    // The broadcast reuses the notification's appInfo, events, device info and chain id, so
    // receivers see the same ids that were sent.
    val trigger = GeoTriggerEvent(
            NotificationType.ENTRY,
            appInfo = triggerEventNotification.appInfo,
            triggerEvents = triggerEventNotification.triggerEvents,
            installRef = bluedotId,
            projectId = UUID.fromString(projectId),
            deviceInfo = triggerEventNotification.deviceInfo,
            triggerChainId = triggerEventNotification.triggerChainId,
            zoneInfo = triggerEventNotification.zoneInfo
    )

    // Receivers get the event under the extra key "zoneEntry".
    PointEngine.Provider.getInstance(context).sendToOwnReceivers(Intent("io.bluedot.point.GEOTRIGGER").apply {
        putExtra("zoneEntry", trigger)
    })

}
