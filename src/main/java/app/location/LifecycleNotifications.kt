/*
 * Builds a lifecycle notification for a single trigger and hands it to NotificationSender,
 * together with the notification database, a retry scheduler and a context logger.
 * createTriggerEvent loads the app state and maps the trigger type to its event. Any other type
 * throws IllegalStateException, which leaves sendLifecycleNotification before anything is sent.
 */
@file:JvmName("LifecycleNotifications")

package app.location

import android.content.Context
import app.error.InstallRefStore
import app.install.InstallRefParser
import app.location2.NotificationRetryScheduler
import app.notification.db.NotificationSender
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.TriggerEvent
import java.util.UUID

suspend fun sendLifecycleNotification(
  context: Context,
  trigger: TriggerEvent.TriggerType,
  installRef: String,
  requestId: UUID,
  notificationHandlerBundle: String,
  installRefStore: InstallRefStore?
) {
  val events = listOf(createTriggerEvent(context, trigger))
  // installRef must be a UUID string, since UUID.fromString throws on any other text. The request
  // id becomes the project id, and the retry count starts at 0.
  val notification = LifecycleNotification(
    appInfo = AppInfo.fromContext(context),
    triggerEvents = events,
    installRef = UUID.fromString(installRef),
    deviceInfo = DeviceInfo(),
    projectId = requestId,
    retryCount = 0
  )
  // The handler bundle string is parsed into the parser that the sender uses.
  val handlerList = InstallRefParser.create(notificationHandlerBundle)
  val phoneIdentifier = ContextLogger(context)
  val notificationsDB = RainbowNotificationsDb.getInstance(context)
  val notificationsDao = notificationsDB.dao()
  val retryScheduler = NotificationRetryScheduler(context)
  // Retry is on for every trigger except SDK_RESET.
  NotificationSender.sendNotificationWithRetry(
    trigger = notification,
    syncSession = notificationsDao,
    installRefParser = handlerList,
    retryScheduler = retryScheduler,
    logger = phoneIdentifier,
    installRefStore = installRefStore,
    retry = (trigger != TriggerEvent.TriggerType.SDK_RESET)
  )
}

suspend fun createTriggerEvent(context: Context, trigger: TriggerEvent.TriggerType): TriggerEvent {
  // The state is loaded before the type is checked, so an unsupported type still loads it before
  // throwing.
  val appState = AppState.loadState(context)

  return when(trigger) {
    TriggerEvent.TriggerType.SDK_INIT -> TriggerEvent.SdkInitEvent(appState)
    TriggerEvent.TriggerType.SDK_RESET -> TriggerEvent.SdkResetEvent(appState)
    TriggerEvent.TriggerType.GEO_TRIGGER_START -> TriggerEvent.GeoTriggerStartEvent(appState)
    TriggerEvent.TriggerType.GEO_TRIGGER_STOP -> TriggerEvent.GeoTriggerStopEvent(appState)
    else -> {
      throw IllegalStateException("Invalid Lifecycle Event type")
    }
  }
}
