package app.location

import android.content.Context
import app.error.InstallRefStore
import app.install.InstallRefParser
import app.location2.NotificationRetryScheduler
import app.notification.db.NotificationSender
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.d_2
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.TriggerEvent
import java.util.UUID

/**
 * installRef must be a valid UUID string, or UUID.fromString throws IllegalArgumentException
 * before anything is handed to the sender.
 */
suspend fun sendLifecycleNotification(
  context: Context,
  trigger: TriggerEvent.a_2,
  installRef: String,
  requestId: UUID,
  notificationHandlerBundle: String,
  installRefStore: InstallRefStore
) {
  val appContextProvider = d_2(context)
  // The notification always carries exactly one event, built from this trigger.
  val events = listOf(createTriggerEvent(context, trigger))
  val notification = LifecycleNotification(
    app = AppInfo.a_2.a(appContextProvider.a),
    events = events,
    uuid = UUID.fromString(installRef),
    device = DeviceInfo(),
    requestId = requestId
  )
  val handlerList = InstallRefParser.parse(notificationHandlerBundle)
  val phoneIdentifier = ContextExtensions(context)
  val notificationsDB = RainbowNotificationsDb.a(context)
  val notificationsDao = notificationsDB.s()
  val retryScheduler = NotificationRetryScheduler(context)
  NotificationSender.sendNotificationWithRetry(
    notification = notification,
    dao = notificationsDao,
    handlerList = handlerList,
    retryScheduler = retryScheduler,
    phoneInfo = phoneIdentifier,
    installRefStore = installRefStore,
    retry = (trigger != TriggerEvent.a_2.SDK_RESET)
  )
}

/**
 * Only SDK_INIT, SDK_RESET, GEO_TRIGGER_START and GEO_TRIGGER_STOP map to an event; any other
 * trigger throws IllegalStateException, before the install reference is parsed.
 */
suspend fun createTriggerEvent(context: Context, trigger: TriggerEvent.a_2): TriggerEvent {
  val appState = AppState.a(context)

  return when(trigger) {
    TriggerEvent.a_2.SDK_INIT -> TriggerEvent.SdkInitEvent(appState)
    TriggerEvent.a_2.SDK_RESET -> TriggerEvent.SdkResetEvent(appState)
    TriggerEvent.a_2.GEO_TRIGGER_START -> TriggerEvent.GeoTriggerStartEvent(appState)
    TriggerEvent.a_2.GEO_TRIGGER_STOP -> TriggerEvent.GeoTriggerStopEvent(appState)
    else -> {
      throw IllegalStateException("Invalid Lifecycle Event type")
    }
  }
}
