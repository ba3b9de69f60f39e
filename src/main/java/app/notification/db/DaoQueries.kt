package app.notification.db

import androidx.room.util.query as dbQuery
import androidx.room.util.getColumnIndexOrThrow

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.RoomSQLiteQuery
import app.converter.InstantConverter
import app.entity.AppInfoEntity
import app.entity.AppStateEntity
import app.entity.CrossedFenceEntity
import app.entity.DeviceInfoEntity
import app.entity.FenceEnteredEntity
import app.entity.FenceEnteredWithRelationships
import app.entity.FenceExitedWithRelationships
import app.entity.LifecycleEventWithRelationships
import app.entity.LifecycleNotificationEventEntity
import app.entity.LifecycleNotificationWithRelationships
import app.entity.LocationDetailsEntity
import app.entity.NotificationEventEntity
import app.entity.NotificationWithRelationships
import app.entity.ZoneInfoEntity
import java.util.concurrent.Callable

/**
 * Reads one notification_event_entity row of the query without its relations, or null when the
 * query yields none.
 */
class NotificationEventByIdQuery(
    private val dao: NotificationEventDao,
    private val query: RoomSQLiteQuery
) : Callable<NotificationEventEntity?> {

    override fun call(): NotificationEventEntity? {
        val cursor = dbQuery(dao.database, query, false, null)
        try {
            return if (cursor.moveToFirst()) readNotificationEvent(cursor) else null
        } finally {
            cursor.close()
            query.release()
        }
    }
}

/**
 * Kind 0 runs argument as a query over notification_event_entity and returns every row with its
 * zone, app and device info and its fence events. Kind 1 inserts argument, a
 * NotificationEventEntity, and returns its new notificationId.
 */
class NotificationEventCallable(
    private val dao: NotificationEventDao,
    private val argument: Any,
    private val kind: Int
) : Callable<Any?> {

    override fun call(): Any? {
        val db = dao.database
        db.beginTransaction()
        try {
            val result: Any? = when (kind) {
                0 -> readNotifications(argument as RoomSQLiteQuery)
                else -> dao.notificationEventInsertAdapter.insertAndReturnId(argument as NotificationEventEntity)
            }
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Two passes: the first collects the notificationIds so each relation is read with one IN
     * query, the second builds the results.
     */
    private fun readNotifications(query: RoomSQLiteQuery): List<NotificationWithRelationships> {
        val cursor = dbQuery(dao.database, query, true, null)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "notificationId")
            val zones = LongSparseArray<ZoneInfoEntity?>()
            val appInfos = LongSparseArray<AppInfoEntity?>()
            val deviceInfos = LongSparseArray<DeviceInfoEntity?>()
            val entered = LongSparseArray<ArrayList<FenceEnteredWithRelationships>>()
            val exited = LongSparseArray<ArrayList<FenceExitedWithRelationships>>()
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idIndex)
                zones.put(id, null)
                appInfos.put(id, null)
                deviceInfos.put(id, null)
                if (entered.get(id) == null) entered.put(id, ArrayList())
                if (exited.get(id) == null) exited.put(id, ArrayList())
            }
            cursor.moveToPosition(-1)
            dao.loadZoneInfosInto(zones)
            dao.loadAppInfosInto(appInfos)
            dao.loadDeviceInfosInto(deviceInfos)
            dao.loadFenceEnteredEventsInto(entered)
            dao.loadFenceExitedEventsInto(exited)
            val result = ArrayList<NotificationWithRelationships>(cursor.count)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idIndex)
                result.add(
                    NotificationWithRelationships(
                        readNotificationEvent(cursor),
                        zones.get(id),
                        appInfos.get(id),
                        deviceInfos.get(id),
                        entered.get(id) ?: ArrayList(),
                        exited.get(id) ?: ArrayList()
                    )
                )
            }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }
}

/**
 * Runs the query over lifecycle_notification_event_entity and returns every row with its app
 * and device info and its lifecycle event.
 */
class LifecycleNotificationWithRelationsQuery(
    private val dao: NotificationEventDao,
    private val query: RoomSQLiteQuery
) : Callable<List<LifecycleNotificationWithRelationships>> {

    override fun call(): List<LifecycleNotificationWithRelationships> {
        val db = dao.database
        db.beginTransaction()
        try {
            val cursor = dbQuery(db, query, true, null)
            try {
                val typeIndex = getColumnIndexOrThrow(cursor, "notificationType")
                val installRefIndex = getColumnIndexOrThrow(cursor, "installRef")
                val projectIdIndex = getColumnIndexOrThrow(cursor, "projectId")
                val retryCountIndex = getColumnIndexOrThrow(cursor, "retryCount")
                val submissionTimeIndex = getColumnIndexOrThrow(cursor, "submissionTime")
                val lifecycleIdIndex = getColumnIndexOrThrow(cursor, "lifecycleId")
                val idIndex = getColumnIndexOrThrow(cursor, "notificationId")
                val appInfos = LongSparseArray<AppInfoEntity?>()
                val deviceInfos = LongSparseArray<DeviceInfoEntity?>()
                val events = LongSparseArray<LifecycleEventWithRelationships?>()
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIndex)
                    appInfos.put(id, null)
                    deviceInfos.put(id, null)
                    events.put(id, null)
                }
                cursor.moveToPosition(-1)
                dao.loadAppInfosInto(appInfos)
                dao.loadDeviceInfosInto(deviceInfos)
                dao.loadLifecycleEventsInto(events)
                val result = ArrayList<LifecycleNotificationWithRelationships>(cursor.count)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIndex)
                    val entity = LifecycleNotificationEventEntity(
                        NotificationTypeConverter.parseType(cursor.getString(typeIndex))!!,
                        UuidConverter.parseUuid(cursor.getString(installRefIndex))!!,
                        UuidConverter.parseUuid(cursor.getString(projectIdIndex))!!,
                        cursor.getInt(retryCountIndex),
                        InstantConverter.toInstant(cursor.getLong(submissionTimeIndex))!!,
                        UuidConverter.parseUuid(cursor.getString(lifecycleIdIndex))!!
                    )
                    entity.sequence = id
                    result.add(LifecycleNotificationWithRelationships(entity, appInfos.get(id), deviceInfos.get(id), events.get(id)))
                }
                db.setTransactionSuccessful()
                return result
            } finally {
                cursor.close()
                query.release()
            }
        } finally {
            db.endTransaction()
        }
    }
}

/**
 * Kind 0 deletes argument, a NotificationEventEntity. Kind 1 runs argument as a query over
 * event_fence_entered and returns every row with its locations, crossed fences and app state.
 */
class NotificationAndFenceEnteredCallable(
    private val dao: NotificationEventDao,
    private val argument: Any,
    private val kind: Int
) : Callable<Any?> {

    override fun call(): Any? {
        val db = dao.database
        db.beginTransaction()
        try {
            val result: Any? = when (kind) {
                0 -> {
                    dao.notificationEventDeleteAdapter.handle(argument as NotificationEventEntity)
                    Unit
                }
                else -> readEnteredEvents(argument as RoomSQLiteQuery)
            }
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    private fun readEnteredEvents(query: RoomSQLiteQuery): List<FenceEnteredWithRelationships> {
        val cursor = dbQuery(dao.database, query, true, null)
        try {
            val notificationIdIndex = getColumnIndexOrThrow(cursor, "correspondingNotificationId")
            val fenceIdIndex = getColumnIndexOrThrow(cursor, "fenceId")
            val fenceNameIndex = getColumnIndexOrThrow(cursor, "fenceName")
            val eventTimeIndex = getColumnIndexOrThrow(cursor, "eventTime")
            val localEventTimeIndex = getColumnIndexOrThrow(cursor, "localEventTime")
            val triggerIdIndex = getColumnIndexOrThrow(cursor, "triggerId")
            val locations = LongSparseArray<ArrayList<LocationDetailsEntity>>()
            val crossedFences = LongSparseArray<ArrayList<CrossedFenceEntity>>()
            val appStates = LongSparseArray<AppStateEntity?>()
            while (cursor.moveToNext()) {
                val triggerId = cursor.getLong(triggerIdIndex)
                if (locations.get(triggerId) == null) locations.put(triggerId, ArrayList())
                if (crossedFences.get(triggerId) == null) crossedFences.put(triggerId, ArrayList())
                appStates.put(triggerId, null)
            }
            cursor.moveToPosition(-1)
            dao.loadLocationsInto(locations)
            dao.loadCrossedFencesInto(crossedFences)
            dao.loadAppStatesInto(appStates)
            val result = ArrayList<FenceEnteredWithRelationships>(cursor.count)
            while (cursor.moveToNext()) {
                val triggerId = cursor.getLong(triggerIdIndex)
                val event = FenceEnteredEntity(
                    cursor.getLong(notificationIdIndex),
                    UuidConverter.parseUuid(cursor.getString(fenceIdIndex))!!,
                    cursor.getString(fenceNameIndex),
                    InstantConverter.toInstant(cursor.getLong(eventTimeIndex))!!,
                    cursor.getString(localEventTimeIndex),
                    triggerId
                )
                result.add(
                    FenceEnteredWithRelationships(
                        event,
                        locations.get(triggerId) ?: ArrayList(),
                        crossedFences.get(triggerId) ?: ArrayList(),
                        appStates.get(triggerId)
                    )
                )
            }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }
}

/**
 * Builds a NotificationEventEntity from the cursor's current row, with its notificationId.
 */
internal fun readNotificationEvent(cursor: Cursor): NotificationEventEntity {
    val entity = NotificationEventEntity(
        UuidConverter.parseUuid(cursor.getString(getColumnIndexOrThrow(cursor, "triggerChainId")))!!,
        NotificationTypeConverter.parseType(cursor.getString(getColumnIndexOrThrow(cursor, "notificationType")))!!,
        UuidConverter.parseUuid(cursor.getString(getColumnIndexOrThrow(cursor, "installRef")))!!,
        UuidConverter.parseUuid(cursor.getString(getColumnIndexOrThrow(cursor, "projectId")))!!,
        cursor.getInt(getColumnIndexOrThrow(cursor, "retryCount")),
        InstantConverter.toInstant(cursor.getLong(getColumnIndexOrThrow(cursor, "submissionTime")))!!
    )
    entity.sequence = cursor.getLong(getColumnIndexOrThrow(cursor, "notificationId"))
    return entity
}
