package app.notification.db

import app.entity.AppInfoEntity
import app.entity.AppStateEntity
import app.entity.CrossedFenceEntity
import app.entity.DeviceInfoEntity
import app.entity.FenceEnteredEntity
import app.entity.FenceEnteredWithRelationships
import app.entity.FenceExitedEntity
import app.entity.FenceExitedWithRelationships
import app.entity.LifecycleEventEntity
import app.entity.LifecycleEventWithRelationships
import app.entity.LifecycleNotificationEventEntity
import app.entity.LifecycleNotificationWithRelationships
import app.entity.LocationDetailsEntity
import app.entity.NotificationEventEntity
import app.entity.NotificationWithRelationships
import app.entity.PendingFenceEntity
import app.entity.PendingFenceWithRelationships
import app.entity.ZoneInfoEntity
import app.ui.geofence.NotificationType
import app.ui.geofence.TriggerSnapshot
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.CrossedFence
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import org.threeten.bp.Instant
import java.util.UUID

/**
 * Room data access for the notifications kept for retry and the fence entries waiting for their
 * exit. The abstract members are the single-table reads and writes NotificationEventDao
 * implements; the open members below them turn whole notifications and pending fence events into
 * rows and back.
 *
 * Rows of one notification point at it through correspondingNotificationId (the generated
 * notificationId); the locations, crossed fences and app state of one trigger event point at the
 * event through correspondingTriggerId (its triggerId). A pending fence event uses its eventId in
 * place of a notificationId. eventIds are negative and triggerIds are random, so neither meets
 * the positive ids SQLite generates.
 */
abstract class EventRepository2 {

    abstract suspend fun insertLocation(location: LocationDetailsEntity): Long

    abstract suspend fun deleteNotificationEvent(event: NotificationEventEntity)

    abstract suspend fun insertPendingFence(fence: PendingFenceEntity): Long

    abstract suspend fun insertZoneInfo(zoneInfo: ZoneInfoEntity): Long

    abstract fun getFenceExitedEventsBefore(time: Instant): List<FenceExitedWithRelationships>

    abstract fun insertAppState(appState: AppStateEntity)

    /**
     * The suspending form of insertAppState, usable inside a suspending transaction, where the
     * blocking form throws.
     */
    abstract suspend fun insertAppStateEntity(appState: AppStateEntity): Long

    abstract suspend fun getNotificationEventById(notificationId: Long): NotificationEventEntity?

    abstract suspend fun deleteRecords(records: List<LocationDetailsEntity>)

    abstract suspend fun getNotificationEventWithRelations(chainId: UUID, type: NotificationType): NotificationWithRelationships?

    abstract suspend fun getLifecycleNotificationWithRelations(lifecycleId: UUID): LifecycleNotificationWithRelationships?

    abstract suspend fun getLifecycleEventsBefore(time: Instant): List<LifecycleEventWithRelationships>

    abstract suspend fun insertAppInfo(appInfo: AppInfoEntity): Long

    abstract suspend fun insertDeviceInfo(deviceInfo: DeviceInfoEntity): Long

    abstract suspend fun insertLifecycleEvent(event: LifecycleEventEntity): Long

    abstract suspend fun insertLifecycleNotification(notification: LifecycleNotificationEventEntity): Long

    abstract suspend fun insertNotificationEvent(event: NotificationEventEntity): Long

    abstract suspend fun deletePendingFence(fence: PendingFenceEntity)

    abstract suspend fun deleteZoneInfo(zoneInfo: ZoneInfoEntity)

    abstract suspend fun getPendingFenceByEventId(eventId: Long): PendingFenceWithRelationships?

    abstract suspend fun deleteEventRecords(records: List<FenceEnteredEntity>)

    abstract suspend fun updateLifecycleNotification(notification: LifecycleNotificationEventEntity)

    abstract suspend fun updateNotificationEvent(event: NotificationEventEntity)

    abstract suspend fun deleteNotificationRecords(records: List<CrossedFenceEntity>)

    abstract suspend fun deleteTriggerRecords(records: List<FenceExitedEntity>)

    abstract suspend fun getAllLifecycleNotifications(): List<LifecycleNotificationWithRelationships>

    abstract suspend fun getLifecycleNotificationById(notificationId: Long): LifecycleNotificationWithRelationships?

    abstract suspend fun getAllNotificationEvents(): List<NotificationWithRelationships>

    abstract suspend fun getPendingFencesByTriggerChainId(triggerChainId: String?): PendingFenceWithRelationships?

    abstract suspend fun getAllPendingFences(): List<PendingFenceWithRelationships>

    abstract suspend fun deleteRelatedRecords(records: List<AppStateEntity>)

    abstract suspend fun getNotificationEvent(chainId: UUID, type: NotificationType): NotificationWithRelationships?

    abstract suspend fun getLifecycleNotification(lifecycleId: UUID): LifecycleNotificationWithRelationships?

    abstract suspend fun getFenceEnteredEventsBefore(time: Instant): List<FenceEnteredWithRelationships>

    abstract suspend fun deleteAppInfo(appInfo: AppInfoEntity)

    abstract suspend fun updateAppState(appState: AppStateEntity)

    abstract suspend fun insertCrossedFence(crossedFence: CrossedFenceEntity): Long

    abstract suspend fun deleteDeviceInfo(deviceInfo: DeviceInfoEntity)

    abstract suspend fun insertFenceEnteredEvent(event: FenceEnteredEntity): Long

    abstract suspend fun insertFenceExitedEvent(event: FenceExitedEntity): Long

    abstract suspend fun deleteLifecycleEvent(event: LifecycleEventEntity)

    abstract suspend fun deleteLifecycleNotification(notification: LifecycleNotificationEventEntity)

    /**
     * Stores a fence entry that waits for its exit: the pending fence row, its zone and its entry
     * events, all under a new eventId. The DAO runs this in one transaction.
     */
    open suspend fun storePendingFenceEvent(event: PendingEvent.PendingFenceEvent) {
        val eventId = -(newRowKey()) - 1
        insertPendingFence(PendingFenceEntity(event.triggerChainId, event.spatialObject, eventId))
        insertZoneInfo(ZoneInfoEntity(eventId, event.zoneInfo))
        for (entry in event.fenceEntryEvents) {
            storeTriggerEvent(eventId, entry)
        }
    }

    /**
     * Stores a notification for a later retry: its row, app and device info, its zone (trigger
     * notifications) and every trigger event with their locations, crossed fences and app state.
     * Tempo notifications have no table and are not kept. The DAO runs this in one transaction.
     */
    open suspend fun storeNotification(notification: TriggerSnapshot) {
        val notificationId = when (notification) {
            is TriggerEventNotification -> insertNotificationEvent(NotificationEventEntity(notification)).also {
                insertZoneInfo(ZoneInfoEntity(it, notification.zoneInfo))
            }
            is LifecycleNotification -> insertLifecycleNotification(LifecycleNotificationEventEntity(notification))
            else -> return
        }
        val appInfo = notification.getAppInfo()
        insertAppInfo(
            AppInfoEntity(
                notificationId,
                appInfo.customerApplicationId,
                appInfo.appBuildVersion,
                appInfo.customEventMetaData,
                appInfo.minSdkVersion,
                appInfo.compileSdkVersion,
                appInfo.targetSdkVersion,
                appInfo.sdkVersion
            )
        )
        val deviceInfo = notification.getDeviceInfo()
        insertDeviceInfo(DeviceInfoEntity(deviceInfo.os, notificationId, deviceInfo.osVersion, deviceInfo.deviceType))
        for (event in notification.getTriggerEvents()) {
            storeTriggerEvent(notificationId, event)
        }
    }

    /**
     * Writes one trigger event under a new triggerId, with the rows that hang off it.
     */
    private suspend fun storeTriggerEvent(notificationId: Long, event: TriggerEvent) {
        val triggerId = newRowKey()
        when (event) {
            is TriggerEvent.FenceEnteredEvent -> {
                insertFenceEnteredEvent(
                    FenceEnteredEntity(notificationId, event.fenceId, event.fenceName, event.eventTime, event.localEventTime, triggerId)
                )
                event.locations.forEach { insertLocation(it.toEntity(triggerId)) }
                event.crossedFences.forEach {
                    insertCrossedFence(CrossedFenceEntity(triggerId, it.fenceId, it.fenceName, it.crossTime, it.location))
                }
            }
            is TriggerEvent.FenceExitedEvent -> {
                insertFenceExitedEvent(
                    FenceExitedEntity(
                        notificationId, event.fenceId, event.fenceName, event.distance, event.distanceRequired,
                        event.dwellTime, event.eventTime, event.localEventTime, triggerId
                    )
                )
                event.locations.forEach { insertLocation(it.toEntity(triggerId)) }
            }
            is TriggerEvent.SdkInitEvent, is TriggerEvent.SdkResetEvent,
            is TriggerEvent.GeoTriggerStartEvent, is TriggerEvent.GeoTriggerStopEvent ->
                insertLifecycleEvent(LifecycleEventEntity(event.eventType, notificationId, event.eventTime, event.localEventTime, triggerId))
            // Tempo events belong to tempo notifications, which are not stored.
            else -> return
        }
        val state = event.applicationState
        insertAppStateEntity(
            AppStateEntity(
                triggerId,
                state.locationPermission,
                state.notificationPermission,
                state.batteryLevel,
                state.lastRuleUpdate,
                state.viewState,
                state.foregroundServiceEnabled
            )
        )
    }

    /**
     * Stores a notification before it is sent, so it can be retried if sending fails.
     */
    suspend fun persistEvent(notification: TriggerSnapshot) {
        storeNotification(notification)
    }

    /**
     * Every pending fence event, oldest rows first. Rows whose entry events can no longer be
     * rebuilt are left out.
     */
    suspend fun getPendingEvents(): List<PendingEvent.PendingFenceEvent> =
        getAllPendingFences().mapNotNull { it.toPendingEvent() }

    /**
     * Removes a pending fence event and everything stored under its eventId.
     */
    suspend fun deletePendingEvent(event: PendingEvent.PendingFenceEvent) {
        val stored = getPendingFencesByTriggerChainId(UuidConverter.uuidToString(event.triggerChainId)) ?: return
        stored.zoneInfo?.let { deleteZoneInfo(it) }
        deleteFenceEnteredEvents(stored.fenceEntryEvents)
        deletePendingFence(stored.pendingFenceEntity)
    }

    /**
     * Stored trigger notifications waiting for a retry, rebuilt with their zone and events.
     */
    suspend fun loadTriggerNotifications(): List<TriggerEventNotification> =
        getAllNotificationEvents().mapNotNull { it.toNotification() }

    /**
     * Stored lifecycle notifications waiting for a retry, rebuilt with their event.
     */
    suspend fun handleEvents(): List<LifecycleNotification> =
        getAllLifecycleNotifications().mapNotNull { it.toNotification() }

    /**
     * Deletes a stored notification with all its rows, once it was sent or is too old to send.
     * A notification that was never stored is ignored.
     */
    suspend fun handleNotification(notification: TriggerSnapshot) {
        when (notification) {
            is TriggerEventNotification ->
                getNotificationEventWithRelations(notification.triggerChainId, notification.notificationType)
                    ?.let { deleteNotification(it) }
            is LifecycleNotification ->
                getLifecycleNotificationWithRelations(notification.notificationId)?.let { deleteNotification(it) }
        }
    }

    /**
     * Writes back the retry count and submission time of a notification that failed again, so the
     * next retry starts from them.
     */
    suspend fun removeEvent(notification: TriggerSnapshot) {
        when (notification) {
            is TriggerEventNotification -> {
                val stored = getNotificationEventWithRelations(notification.triggerChainId, notification.notificationType)
                    ?: return
                val updated = NotificationEventEntity(notification).apply {
                    sequence = stored.notificationEventEntity.sequence
                }
                updateNotificationEvent(updated)
            }
            is LifecycleNotification -> {
                val stored = getLifecycleNotificationWithRelations(notification.notificationId) ?: return
                val updated = LifecycleNotificationEventEntity(notification).apply {
                    sequence = stored.notificationEventEntity.sequence
                }
                updateLifecycleNotification(updated)
            }
        }
    }

    /**
     * Drops what is older than a week: notifications with an event before the cut-off, together
     * with all their rows, then any event rows left before it.
     */
    suspend fun purgeOldEvents() {
        val cutoff = Instant.now().minusSeconds(7L * 24 * 60 * 60)
        val entered = getFenceEnteredEventsBefore(cutoff)
        val exited = getFenceExitedEventsBefore(cutoff)
        val lifecycle = getLifecycleEventsBefore(cutoff)
        val oldNotificationIds = HashSet<Long>()
        entered.mapTo(oldNotificationIds) { it.fenceEnteredEntity.correspondingNotificationId }
        exited.mapTo(oldNotificationIds) { it.fenceExitedEntity.correspondingNotificationId }
        lifecycle.mapTo(oldNotificationIds) { it.eventEntity.correspondingNotificationId }
        if (oldNotificationIds.isEmpty()) return

        getAllNotificationEvents()
            .filter { it.notificationEventEntity.sequence in oldNotificationIds }
            .forEach { deleteNotification(it) }
        getAllLifecycleNotifications()
            .filter { it.notificationEventEntity.sequence in oldNotificationIds }
            .forEach { deleteNotification(it) }

        // Rows of pending fences or of rows already gone: read again, as the deletes above took
        // part of them.
        deleteFenceEnteredEvents(getFenceEnteredEventsBefore(cutoff))
        deleteFenceExitedEvents(getFenceExitedEventsBefore(cutoff))
        for (event in getLifecycleEventsBefore(cutoff)) {
            deleteLifecycleEvent(event.eventEntity)
            event.appStateEntity?.let { deleteRelatedRecords(listOf(it)) }
        }
    }

    private suspend fun deleteNotification(stored: NotificationWithRelationships) {
        stored.zoneInfo?.let { deleteZoneInfo(it) }
        stored.appInfo?.let { deleteAppInfo(it) }
        stored.deviceInfo?.let { deleteDeviceInfo(it) }
        deleteFenceEnteredEvents(stored.fenceEnteredEvents)
        deleteFenceExitedEvents(stored.fenceExitedEvents)
        deleteNotificationEvent(stored.notificationEventEntity)
    }

    private suspend fun deleteNotification(stored: LifecycleNotificationWithRelationships) {
        stored.appInfo?.let { deleteAppInfo(it) }
        stored.deviceInfo?.let { deleteDeviceInfo(it) }
        stored.lifecycleEvent?.let { event ->
            deleteLifecycleEvent(event.eventEntity)
            event.appStateEntity?.let { deleteRelatedRecords(listOf(it)) }
        }
        deleteLifecycleNotification(stored.notificationEventEntity)
    }

    private suspend fun deleteFenceEnteredEvents(events: List<FenceEnteredWithRelationships>) {
        if (events.isEmpty()) return
        deleteRecords(events.flatMap { it.locations })
        deleteNotificationRecords(events.flatMap { it.crossedFences })
        deleteRelatedRecords(events.mapNotNull { it.appStateEntity })
        deleteEventRecords(events.map { it.fenceEnteredEntity })
    }

    private suspend fun deleteFenceExitedEvents(events: List<FenceExitedWithRelationships>) {
        if (events.isEmpty()) return
        deleteRecords(events.flatMap { it.locations })
        deleteRelatedRecords(events.mapNotNull { it.appStateEntity })
        deleteTriggerRecords(events.map { it.fenceExitedEntity })
    }

    private fun PendingFenceWithRelationships.toPendingEvent(): PendingEvent.PendingFenceEvent? {
        val zone = zoneInfo?.toZoneInfo() ?: return null
        val entries = fenceEntryEvents.map { it.toEvent() ?: return null }
        return PendingEvent.PendingFenceEvent(zone, pendingFenceEntity.triggerChainId, pendingFenceEntity.spatialObject, entries)
    }

    private fun NotificationWithRelationships.toNotification(): TriggerEventNotification? {
        val entity = notificationEventEntity
        val events = ArrayList<TriggerEvent>()
        fenceEnteredEvents.mapTo(events) { it.toEvent() ?: return null }
        fenceExitedEvents.mapTo(events) { it.toEvent() ?: return null }
        // Entry events come before the exit, as they were sent.
        events.sortBy { it.eventTime }
        return TriggerEventNotification(
            notificationType = entity.notificationType,
            appInfo = appInfo?.toAppInfo() ?: return null,
            triggerEvents = events,
            installRef = entity.installRef,
            projectId = entity.projectId,
            deviceInfo = deviceInfo?.toDeviceInfo() ?: return null,
            submissionTime = entity.submissionTime,
            triggerChainId = entity.triggerChainId,
            zoneInfo = zoneInfo?.toZoneInfo() ?: return null,
            retryCount = entity.retryCount
        )
    }

    private fun LifecycleNotificationWithRelationships.toNotification(): LifecycleNotification? {
        val entity = notificationEventEntity
        val stored = lifecycleEvent ?: return null
        val state = stored.appStateEntity?.toAppState() ?: return null
        val event = stored.eventEntity
        val triggerEvent = when (event.eventType) {
            TriggerEvent.TriggerType.SDK_INIT -> TriggerEvent.SdkInitEvent(state, event.eventTime, event.localEventTime)
            TriggerEvent.TriggerType.SDK_RESET -> TriggerEvent.SdkResetEvent(state, event.eventTime, event.localEventTime)
            TriggerEvent.TriggerType.GEO_TRIGGER_START -> TriggerEvent.GeoTriggerStartEvent(state, event.eventTime, event.localEventTime)
            TriggerEvent.TriggerType.GEO_TRIGGER_STOP -> TriggerEvent.GeoTriggerStopEvent(state, event.eventTime, event.localEventTime)
            else -> return null
        }
        return LifecycleNotification(
            notificationType = entity.notificationType,
            appInfo = appInfo?.toAppInfo() ?: return null,
            triggerEvents = listOf(triggerEvent),
            installRef = entity.installRef,
            deviceInfo = deviceInfo?.toDeviceInfo() ?: return null,
            projectId = entity.projectId,
            submissionTime = entity.submissionTime,
            retryCount = entity.retryCount,
            notificationId = entity.lifecycleId
        )
    }

    private fun FenceEnteredWithRelationships.toEvent(): TriggerEvent.FenceEnteredEvent? {
        val event = fenceEnteredEntity
        return TriggerEvent.FenceEnteredEvent(
            fenceId = event.fenceId,
            fenceName = event.fenceName,
            locations = locations.map { it.toLocationDetails() },
            crossedFences = crossedFences.map { CrossedFence(it.fenceId, it.fenceName, it.crossTime, it.location) },
            applicationState = appStateEntity?.toAppState() ?: return null,
            eventTime = event.eventTime,
            localEventTime = event.localEventTime
        )
    }

    private fun FenceExitedWithRelationships.toEvent(): TriggerEvent.FenceExitedEvent? {
        val event = fenceExitedEntity
        return TriggerEvent.FenceExitedEvent(
            fenceId = event.fenceId,
            fenceName = event.fenceName,
            distance = event.distance,
            distanceRequired = event.distanceRequired,
            dwellTime = event.dwellTime,
            locations = locations.map { it.toLocationDetails() },
            applicationState = appStateEntity?.toAppState() ?: return null,
            eventTime = event.eventTime,
            localEventTime = event.localEventTime
        )
    }

    private fun ZoneInfoEntity.toZoneInfo() = NotificationZoneInfo(id, name, customData)

    private fun AppInfoEntity.toAppInfo() = AppInfo(
        customerApplicationId, appBuildVersion, customEventMetaData, minSdkVersion, compileSdkVersion,
        targetSdkVersion, sdkVersion
    )

    private fun DeviceInfoEntity.toDeviceInfo() = DeviceInfo(os, osVersion, deviceType)

    private fun au.com.melmeren.point.model.LocationDetails.toEntity(triggerId: Long) = LocationDetailsEntity(
        triggerId, longitude, latitude, horizontalAccuracy, time, altitude, verticalAccuracy, bearing, speed
    )

    /**
     * A random positive key for rows whose key the caller supplies.
     */
    private fun newRowKey(): Long = UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE
}
