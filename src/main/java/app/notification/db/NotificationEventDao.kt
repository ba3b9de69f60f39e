/*
 * Stores and reads notification and geofence event records in a Room-managed SQLite database, with
 * the database supplied by the caller. Every suspend write hands an insert, update or delete
 * adapter to CoroutinesRoom.execute, mostly wrapped by inTransaction. Reads acquire a
 * RoomSQLiteQuery, bind their arguments (a null argument is bound as SQL NULL), and either pass it
 * to a result callable or walk the cursor directly. The load...Into helpers fill LongSparseArray
 * maps keyed by a parent id, splitting large key sets into batches of 999. The fence and lifecycle
 * loaders first collect child keys in one cursor pass, load locations, crossed fences and app
 * states for those keys, then rewind the cursor and build the relationship objects. The converters
 * and adapters are created once per instance and shared by every call.
 */
package app.notification.db

import androidx.room.util.query as dbQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex
import androidx.room.util.appendPlaceholders

import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.net.engine.event.TriggerEvent
import app.converter.InstantConverter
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
import app.entity.LocationDetailsEntity
import app.entity.NotificationEventEntity
import app.entity.PendingFenceEntity
import app.entity.ZoneInfoEntity
import app.location.AuthorizationStatus
import app.location.LocationPermission
import app.location.AppState3
import app.ui.geofence.TriggerSnapshot
import app.ui.geofence.NotificationType
import org.threeten.bp.Instant
import app.entity.LifecycleNotificationWithRelationships
import app.entity.NotificationWithRelationships
import app.entity.PendingFenceWithRelationships
import java.util.UUID
import java.util.concurrent.Callable

/**
 * Implements the repository contract by overriding its methods. storePendingFenceEvent and
 * storeNotification are the exceptions: they delegate to the inherited implementation and only add
 * a transaction around it.
 */
class NotificationEventDao(
    val database: RainbowNotificationsDb_Impl
) : EventRepository2() {
    val uuidConverter: UuidConverter = UuidConverter()

    val notificationTypeConverter: NotificationTypeConverter = NotificationTypeConverter()

    val instantConverter: InstantConverter = InstantConverter()

    val spatialObjectGson: SpatialObjectGson = SpatialObjectGson()

    /**
     * Only mapConverter is used through the instance in the shown methods: it turns the stored
     * customEventMetaData and customData text into maps. The UUID, notification type and Instant
     * conversions go through the converter classes' own functions instead.
     */
    val mapConverter: MapConverter = MapConverter()

    /**
     * The insert and update adapters receive both this DAO and the database, so they can reach the
     * shared converters; the delete adapters and appStateUpdateAdapter are built with the database
     * alone.
     */
    val notificationEventInsertAdapter: NotificationEventInsertAdapter =
        NotificationEventInsertAdapter(this, database)
    val lifecycleNotificationInserter: LifecycleNotificationInserter =
        LifecycleNotificationInserter(this, database)
    val deviceInfoInsertAdapter: DeviceInfoInsertAdapter =
        DeviceInfoInsertAdapter(this, database)
    val fenceEnteredInsertAdapter: FenceEnteredInsertAdapter =
        FenceEnteredInsertAdapter(this, database)
    val eventLifecycleInserter: EventLifecycleInserter =
        EventLifecycleInserter(this, database)
    val locationInsertAdapter: LocationInsertAdapter =
        LocationInsertAdapter(this, database)
    val crossedFenceInsertAdapter: CrossedFenceInsertAdapter =
        CrossedFenceInsertAdapter(this, database)
    val fenceExitedInsertAdapter: FenceExitedInsertAdapter =
        FenceExitedInsertAdapter(this, database)
    val appInfoInsertAdapter: AppInfoInsertAdapter =
        AppInfoInsertAdapter(this, database)
    val appStateInsertAdapter: AppStateInserter =
        AppStateInserter(this, database)
    val pendingFenceInsertAdapter: PendingFenceInsertAdapter =
        PendingFenceInsertAdapter(this, database)
    val zoneInfoInsertAdapter: ZoneInfoInsertAdapter =
        ZoneInfoInsertAdapter(this, database)
    /**
     * Each delete adapter handles one entity type and offers handle for a single entity and
     * handleMultiple for a list; the choice between them decides how many rows one transaction
     * removes.
     */
    val pendingNotificationDeleteAdapter: PendingNotificationDeleteAdapter =
        PendingNotificationDeleteAdapter(database)
    val deleteEntityAdapter: DeleteEntityAdapter =
        DeleteEntityAdapter(database)
    val appStateDeletionAdapter: AppStateDeletionAdapter =
        AppStateDeletionAdapter(database)
    val lifecycleNotificationDeleteAdapter: LifecycleNotificationDeleteAdapter =
        LifecycleNotificationDeleteAdapter(database)
    val notificationEventDeleteAdapter: NotificationEventDeleteAdapter =
        NotificationEventDeleteAdapter(database)
    val zoneInfoDeleteAdapter: ZoneInfoDeleteAdapter =
        ZoneInfoDeleteAdapter(database)
    val appInfoDeletionAdapter: AppInfoDeletionAdapter =
        AppInfoDeletionAdapter(database)
    val deviceInfoDeletionAdapter: DeviceInfoDeletionAdapter =
        DeviceInfoDeletionAdapter(database)
    val eventFenceEnteredDeletionAdapter: EventFenceEnteredDeletionAdapter =
        EventFenceEnteredDeletionAdapter(database)
    val eventFenceExitedDeletionAdapter: EventFenceExitedDeletionAdapter =
        EventFenceExitedDeletionAdapter(database)
    val eventLifecycleDeletionAdapter: EventLifecycleDeletionAdapter =
        EventLifecycleDeletionAdapter(database)
    val locationDeletionAdapter: LocationDeletionAdapter =
        LocationDeletionAdapter(database)
    /**
     * The updaters run under the same inTransaction wrapper as the inserts and deletes, so a
     * failed update leaves the stored row as it was.
     */
    val notificationEventUpdater: NotificationEventUpdater =
        NotificationEventUpdater(this, database)
    val lifecycleNotificationUpdater: LifecycleNotificationUpdater =
        LifecycleNotificationUpdater(this, database)
    val appStateUpdateAdapter: AppStateUpdateAdapter =
        AppStateUpdateAdapter(database)

    /**
     * Wraps a single write in its own transaction, as the generated write callables do: the
     * change is kept only if block returns without throwing.
     */
    private fun <R> inTransaction(block: () -> R): Callable<R> = Callable {
        // beginTransaction is paired with endTransaction in the finally block, so even when block
        // throws, the connection is never left inside an open transaction.
        database.beginTransaction()
        try {
            block().also { database.setTransactionSuccessful() }
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The true flag tells CoroutinesRoom to run the callable on the database's transaction
     * context. The returned Long is the row id produced by insertAndReturnId, which callers can
     * store as the correspondingTriggerId or correspondingNotificationId of child rows.
     */
    override suspend fun insertLocation(location: LocationDetailsEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { locationInsertAdapter.insertAndReturnId(location) })
    }

    /**
     * Deletes match the entity by its primary key, so the passed object only needs a correct id,
     * not matching field values.
     */
    override suspend fun deleteNotificationEvent(event: NotificationEventEntity) {
        CoroutinesRoom.execute(database, true, inTransaction { notificationEventDeleteAdapter.handle(event) })
    }

    /**
     * The returned id is the one getPendingFenceByEventId looks rows up by, provided eventId is
     * the table's key.
     */
    override suspend fun insertPendingFence(fence: PendingFenceEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { pendingFenceInsertAdapter.insertAndReturnId(fence) })
    }

    /**
     * Returns the new zone row id; loadZoneInfosInto later reads it back from the zoneId column
     * into the entity's sequence field.
     */
    override suspend fun insertZoneInfo(zoneInfo: ZoneInfoEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { zoneInfoInsertAdapter.insertAndReturnId(zoneInfo) })
    }

    /**
     * Unlike most reads here, this method is blocking and must not be called from a coroutine that
     * already holds a suspending transaction, which assertNotSuspendingTransaction checks. It
     * opens its own transaction so that the event rows, their locations and their app states are
     * read from one consistent state of the database.
     */
    override fun getFenceExitedEventsBefore(time: Instant): List<FenceExitedWithRelationships> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM event_fence_exited WHERE eventTime < ?", 1)
        // toLong can yield null. A null is bound as NULL, and "eventTime < NULL" is never true in
        // SQL, so the method then returns an empty list rather than failing.
        val timeValue = InstantConverter.toLong(time)
        if (timeValue == null) {
            query.bindNull(1)
        } else {
            query.bindLong(1, timeValue)
        }
        val db = database
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            // The cursor is walked twice, so it must support moveToPosition; the true flag is
            // passed here as in the other two-pass loaders.
            val cursor = dbQuery(db, query, true)
            try {
                // Columns are looked up by name because the query uses SELECT *. A missing column
                // throws at once instead of yielding -1.
                val notificationIdIndex = getColumnIndexOrThrow(cursor, "correspondingNotificationId")
                val fenceIdIndex = getColumnIndexOrThrow(cursor, "fenceId")
                val fenceNameIndex = getColumnIndexOrThrow(cursor, "fenceName")
                val distanceIndex = getColumnIndexOrThrow(cursor, "distance")
                val distanceRequiredIndex = getColumnIndexOrThrow(cursor, "distanceRequired")
                val dwellTimeIndex = getColumnIndexOrThrow(cursor, "dwellTime")
                val eventTimeIndex = getColumnIndexOrThrow(cursor, "eventTime")
                val localEventTimeIndex = getColumnIndexOrThrow(cursor, "localEventTime")
                val triggerIdIndex = getColumnIndexOrThrow(cursor, "triggerId")
                // Child rows are keyed by triggerId. Locations are many-per-trigger, so each key
                // maps to a list; the app state is at most one per trigger, so it maps to a single
                // nullable entity.
                val locations = LongSparseArray<ArrayList<LocationDetailsEntity>>()
                val appStates = LongSparseArray<AppStateEntity?>()
                while (cursor.moveToNext()) {
                    val triggerId = cursor.getLong(triggerIdIndex)
                    // Several exited events can share a trigger. For two rows with triggerId 7,
                    // the first creates the list and the second finds it, so one list is loaded
                    // once and shared by both events.
                    if (locations.get(triggerId) == null) {
                        locations.put(triggerId, ArrayList())
                    }
                    // A null value only registers the key; loadAppStatesInto replaces it with the
                    // loaded entity or leaves null when no app_state row matches.
                    appStates.put(cursor.getLong(triggerIdIndex), null)
                }
                // Rewinding to before the first row lets the second loop start from row one after
                // the child loaders have filled the maps.
                cursor.moveToPosition(-1)
                // Both child loads run inside this method's transaction and batch their keys, so
                // any number of exited events costs one query per 999 distinct trigger ids.
                loadLocationsInto(locations)
                loadAppStatesInto(appStates)
                // Sizing the list by cursor.count avoids regrowth, since every row produces
                // exactly one result.
                val list = ArrayList<FenceExitedWithRelationships>(cursor.count)
                while (cursor.moveToNext()) {
                    val notificationId = cursor.getLong(notificationIdIndex)
                    val fenceIdValue = if (cursor.isNull(fenceIdIndex)) null else cursor.getString(fenceIdIndex)
                    // parseUuid receives null for a NULL column; the !! in the constructor call
                    // below then throws for that row.
                    val fenceId = UuidConverter.parseUuid(fenceIdValue)
                    val fenceName = if (cursor.isNull(fenceNameIndex)) null else cursor.getString(fenceNameIndex)
                    // Distance, required distance and dwell time are read without a NULL check, so
                    // a NULL there comes back as the cursor's default numeric value.
                    val distance = cursor.getDouble(distanceIndex)
                    val distanceRequired = cursor.getDouble(distanceRequiredIndex)
                    val dwellTime = cursor.getLong(dwellTimeIndex)
                    // eventTime is stored as a Long and turned back into an Instant. The NULL
                    // check keeps a NULL column from being read as 0 and becoming an epoch-zero
                    // instant.
                    val eventTime = InstantConverter.toInstant(
                        if (cursor.isNull(eventTimeIndex)) null else cursor.getLong(eventTimeIndex)
                    )
                    val localEventTime =
                        if (cursor.isNull(localEventTimeIndex)) null else cursor.getString(localEventTimeIndex)
                    val triggerId = cursor.getLong(triggerIdIndex)
                    // fenceId, fenceName, eventTime and localEventTime are required by the !!
                    // operators. One row with a NULL in any of them aborts the whole read with a
                    // NullPointerException, and the finally blocks still close the cursor and end
                    // the transaction.
                    val event = FenceExitedEntity(
                        notificationId,
                        fenceId!!,
                        fenceName!!,
                        distance,
                        distanceRequired,
                        dwellTime,
                        eventTime!!,
                        localEventTime!!,
                        triggerId
                    )
                    // Every triggerId was registered in the first pass, so the empty-list fallback
                    // is only reached if the map lost a key.
                    val eventLocations = locations.get(cursor.getLong(triggerIdIndex)) ?: ArrayList()
                    // The app state stays null when no app_state row has this trigger as its
                    // correspondingTriggerId.
                    val appState = appStates.get(cursor.getLong(triggerIdIndex))
                    list.add(FenceExitedWithRelationships(event, eventLocations, appState))
                }
                // Marking the read transaction successful before returning keeps endTransaction
                // from treating the completed read as a failure.
                db.setTransactionSuccessful()
                return list
            } finally {
                cursor.close()
                // release hands the query object back to Room's shared pool, so it must not be
                // touched after this point.
                query.release()
            }
        } finally {
            // The transaction ends after the cursor is closed, because the inner finally runs
            // first.
            db.endTransaction()
        }
    }

    /**
     * This blocking variant uses insert and discards the new row id; insertAppStateEntity is the
     * suspend form that returns it.
     */
    override fun insertAppState(appState: AppStateEntity) {
        val db = database
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            appStateInsertAdapter.insert(appState)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override suspend fun insertAppStateEntity(appState: AppStateEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { appStateInsertAdapter.insertAndReturnId(appState) })
    }

    /**
     * The CancellationSignal lets CoroutinesRoom abort the running query when the calling
     * coroutine is cancelled. NotificationEventByIdQuery owns the query from here on, including
     * turning the cursor into an entity.
     */
    override suspend fun getNotificationEventById(notificationId: Long): NotificationEventEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM notification_event_entity WHERE notificationId = ?", 1)
        query.bindLong(1, notificationId)
        val cancellationSignal = CancellationSignal()
        val callable = NotificationEventByIdQuery(this, query)
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable)
    }

    /**
     * handleMultiple removes the whole list inside the single transaction opened by inTransaction,
     * so either all the records are deleted or, on failure, none are.
     */
    override suspend fun deleteRecords(records: List<LocationDetailsEntity>) {
        CoroutinesRoom.execute(database, true, inTransaction { locationDeletionAdapter.handleMultiple(records) })
    }

    /**
     * NotificationEventCallable is built with 0 here and in getAllNotificationEvents, where it
     * yields a list. insertNotificationEvent builds it with 1 and an entity, and gets back a Long.
     */
    override suspend fun getNotificationEventWithRelations(chainId: UUID, type: NotificationType): NotificationWithRelationships? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM notification_event_entity WHERE triggerChainId = ? AND notificationType = ?", 2
        )
        // The chain id is compared as text, so it must be converted with the same UuidConverter
        // that wrote the triggerChainId column, or the equality never matches.
        val chainIdValue = UuidConverter.uuidToString(chainId)
        if (chainIdValue == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, chainIdValue)
        }
        // typeName maps the enum to its stored text; if it gives null, the NULL binding makes the
        // AND condition fail for every row.
        val typeValue = NotificationTypeConverter.typeName(type)
        if (typeValue == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, typeValue)
        }
        val cancellationSignal = CancellationSignal()
        val callable = NotificationEventCallable(this, query, 0)
        // The callable always returns a list. firstOrNull turns no match into null and, when
        // several rows match, keeps the first in cursor order.
        return (CoroutinesRoom.execute(database, true, cancellationSignal, callable) as List<*>).firstOrNull() as NotificationWithRelationships?
    }

    /**
     * A lifecycle notification is looked up by its stored lifecycleId text, converted the same way
     * as the chain id above.
     */
    override suspend fun getLifecycleNotificationWithRelations(lifecycleId: UUID): LifecycleNotificationWithRelationships? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM lifecycle_notification_event_entity WHERE lifecycleId = ?", 1
        )
        val lifecycleIdValue = UuidConverter.uuidToString(lifecycleId)
        if (lifecycleIdValue == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, lifecycleIdValue)
        }
        val cancellationSignal = CancellationSignal()
        val callable = LifecycleNotificationWithRelationsQuery(this, query)
        // At most one result is returned; an empty result list gives null.
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable).firstOrNull()
    }

    /**
     * Unlike getFenceExitedEventsBefore, this runs on the coroutine path with cancellation
     * support, and EventLifecycleLoader builds the results.
     */
    override suspend fun getLifecycleEventsBefore(time: Instant): List<LifecycleEventWithRelationships> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM event_lifecycle WHERE eventTime < ?", 1)
        // As with the other time filters, a null conversion binds NULL and matches no rows.
        val timeValue = InstantConverter.toLong(time)
        if (timeValue == null) {
            query.bindNull(1)
        } else {
            query.bindLong(1, timeValue)
        }
        val cancellationSignal = CancellationSignal()
        val callable = EventLifecycleLoader(this, query)
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable)
    }

    /**
     * Returns the app_info row id; loadAppInfosInto reads that column back as the entity's rowId.
     */
    override suspend fun insertAppInfo(appInfo: AppInfoEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { appInfoInsertAdapter.insertAndReturnId(appInfo) })
    }

    /**
     * Returns the device_info row id, read back into DeviceInfoEntity.rowId by
     * loadDeviceInfosInto.
     */
    override suspend fun insertDeviceInfo(deviceInfo: DeviceInfoEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { deviceInfoInsertAdapter.insertAndReturnId(deviceInfo) })
    }

    /**
     * The returned id is the new event_lifecycle row.
     */
    override suspend fun insertLifecycleEvent(event: LifecycleEventEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { eventLifecycleInserter.insertAndReturnId(event) })
    }

    /**
     * Returns the row id of the stored lifecycle notification, usable with
     * getLifecycleNotificationById.
     */
    override suspend fun insertLifecycleNotification(notification: LifecycleNotificationEventEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { lifecycleNotificationInserter.insertAndReturnId(notification) })
    }

    /**
     * Here the callable is given the entity instead of a query. It runs without the inTransaction
     * wrapper, and its result is cast to the inserted row id.
     */
    override suspend fun insertNotificationEvent(event: NotificationEventEntity): Long {
        val callable = NotificationEventCallable(this, event, 1)
        return CoroutinesRoom.execute(database, true, callable) as Long
    }

    /**
     * Removes the pending fence through the pending notification delete adapter, matched by
     * primary key.
     */
    override suspend fun deletePendingFence(fence: PendingFenceEntity) {
        CoroutinesRoom.execute(database, true, inTransaction { pendingNotificationDeleteAdapter.handle(fence) })
    }

    /**
     * The zone row is removed through NotificationQueryCallable built with the entity and 0; the
     * same class is used with a query and 1 in getAllPendingFences.
     */
    override suspend fun deleteZoneInfo(zoneInfo: ZoneInfoEntity) {
        val callable = NotificationQueryCallable(this, zoneInfo, 0)
        CoroutinesRoom.execute(database, true, callable)
    }

    /**
     * withTransaction wraps the inherited implementation, so every write it makes through this DAO
     * commits or rolls back as one unit.
     */
    override suspend fun storePendingFenceEvent(event: PendingEvent.PendingFenceEvent) {
        database.withTransaction { super.storePendingFenceEvent(event) }
    }

    /**
     * Matches on eventId, and TriggerChainEventFetcher converts the cursor into at most one
     * result.
     */
    override suspend fun getPendingFenceByEventId(eventId: Long): PendingFenceWithRelationships? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM pending_fence WHERE eventId = ?", 1)
        query.bindLong(1, eventId)
        val cancellationSignal = CancellationSignal()
        // This fetcher differs from TriggerChainEventLoader, which
        // getPendingFencesByTriggerChainId uses for a similar single-result lookup.
        val callable = TriggerChainEventFetcher(this, query)
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable)
    }

    /**
     * Deletes a list of fence-entered events in one transaction.
     */
    override suspend fun deleteEventRecords(records: List<FenceEnteredEntity>) {
        CoroutinesRoom.execute(database, true, inTransaction { eventFenceEnteredDeletionAdapter.handleMultiple(records) })
    }

    /**
     * The update matches the stored row by primary key and overwrites its columns with the passed
     * values.
     */
    override suspend fun updateLifecycleNotification(notification: LifecycleNotificationEventEntity) {
        CoroutinesRoom.execute(database, true, inTransaction { lifecycleNotificationUpdater.handle(notification) })
    }

    /**
     * As with storePendingFenceEvent, the inherited work runs inside one suspending transaction,
     * so a failure part-way leaves none of it stored.
     */
    override suspend fun storeNotification(notification: TriggerSnapshot) {
        database.withTransaction { super.storeNotification(notification) }
    }

    /**
     * Updates a notification event row in its own transaction.
     */
    override suspend fun updateNotificationEvent(event: NotificationEventEntity) {
        CoroutinesRoom.execute(database, true, inTransaction { notificationEventUpdater.handle(event) })
    }

    /**
     * Removes crossed-fence rows; the delete adapter's name does not reflect its entity type.
     */
    override suspend fun deleteNotificationRecords(records: List<CrossedFenceEntity>) {
        CoroutinesRoom.execute(database, true, inTransaction { deleteEntityAdapter.handleMultiple(records) })
    }

    /**
     * Removes fence-exited event rows, all in one transaction.
     */
    override suspend fun deleteTriggerRecords(records: List<FenceExitedEntity>) {
        CoroutinesRoom.execute(database, true, inTransaction { eventFenceExitedDeletionAdapter.handleMultiple(records) })
    }

    /**
     * With no arguments to bind, the count passed to acquire is 0.
     */
    override suspend fun getAllLifecycleNotifications(): List<LifecycleNotificationWithRelationships> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM lifecycle_notification_event_entity", 0)
        val cancellationSignal = CancellationSignal()
        val callable = LifecycleNotificationWithRelationsQuery(this, query)
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable)
    }

    /**
     * Same query shape as getLifecycleNotificationWithRelations but keyed by the numeric
     * notificationId, so no conversion is needed before binding.
     */
    override suspend fun getLifecycleNotificationById(notificationId: Long): LifecycleNotificationWithRelationships? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM lifecycle_notification_event_entity WHERE notificationId = ?", 1
        )
        query.bindLong(1, notificationId)
        val cancellationSignal = CancellationSignal()
        val callable = LifecycleNotificationWithRelationsQuery(this, query)
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable).firstOrNull()
    }

    /**
     * The unchecked cast relies on NotificationEventCallable returning a list of
     * NotificationWithRelationships when built with 0.
     */
    override suspend fun getAllNotificationEvents(): List<NotificationWithRelationships> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM notification_event_entity", 0)
        val cancellationSignal = CancellationSignal()
        val callable = NotificationEventCallable(this, query, 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable) as List<NotificationWithRelationships>
    }

    /**
     * The chain id arrives as a String and is bound unchanged, so it must already be in the stored
     * text form; null binds NULL and finds nothing.
     */
    override suspend fun getPendingFencesByTriggerChainId(triggerChainId: String?): PendingFenceWithRelationships? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM pending_fence WHERE triggerChainId = ?", 1)
        if (triggerChainId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, triggerChainId)
        }
        val cancellationSignal = CancellationSignal()
        val callable = TriggerChainEventLoader(this, query)
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable)
    }

    /**
     * The unchecked cast relies on NotificationQueryCallable returning pending fences when built
     * with 1 and a query.
     */
    override suspend fun getAllPendingFences(): List<PendingFenceWithRelationships> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM pending_fence", 0)
        val cancellationSignal = CancellationSignal()
        val callable = NotificationQueryCallable(this, query, 1)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable) as List<PendingFenceWithRelationships>
    }

    /**
     * Deletes a list of app states in one transaction.
     */
    override suspend fun deleteRelatedRecords(records: List<AppStateEntity>) {
        CoroutinesRoom.execute(database, true, inTransaction { appStateDeletionAdapter.handleMultiple(records) })
    }

    /**
     * Fills each key of map, a notification id, with its app info, or leaves it null when none
     * exists. Callers register keys with null values first; the method only ever overwrites
     * values, it never adds keys.
     */
    fun loadAppInfosInto(map: LongSparseArray<AppInfoEntity?>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            // Recursive batching: for 2500 keys, the batches hold 999, 999 and 502 keys, each
            // small enough that the recursive call takes the direct query path. The 999 bound
            // keeps each IN list within SQLite's long-standing default limit of 999 bound
            // parameters.
            var batch = LongSparseArray<AppInfoEntity?>(999)
            val size = map.size()
            var index = 0
            var batchSize = 0
            while (index < size) {
                batch.put(map.keyAt(index), null)
                index++
                batchSize++
                if (batchSize == 999) {
                    loadAppInfosInto(batch)
                    // The batch holds new entity values rather than shared containers, so the
                    // results must be copied back into map with putAll.
                    map.putAll(batch)
                    batch = LongSparseArray(999)
                    batchSize = 0
                }
            }
            if (batchSize > 0) {
                loadAppInfosInto(batch)
                map.putAll(batch)
            }
            return
        }
        // Columns are listed explicitly so they can be read by position below: 0 is the
        // notification id and 8 is appInfoId.
        val builder = StringBuilder("SELECT `correspondingNotificationId`,`customerApplicationId`,`appBuildVersion`,`customEventMetaData`,`minSdkVersion`,`compileSdkVersion`,`targetSdkVersion`,`sdkVersion`,`appInfoId` FROM `app_info` WHERE `correspondingNotificationId` IN (")
        val count = map.size()
        // appendPlaceholders adds one "?" per key, separated by commas; for 3 keys the SQL ends
        // with "IN (?,?,?)".
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        // Bind positions are 1-based and follow map's key order, so key i goes to position i + 1.
        var argIndex = 1
        for (i in 0 until map.size()) {
            query.bindLong(argIndex, map.keyAt(i))
            argIndex++
        }
        val cursor = dbQuery(database, query, false)
        try {
            val keyIndex = getColumnIndex(cursor, "correspondingNotificationId")
            // If the key column is absent, the method returns and every value in map stays null.
            if (keyIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val key = cursor.getLong(keyIndex)
                // The containsKey check skips any row whose key was not asked for.
                if (map.containsKey(key)) {
                    val notificationId = cursor.getLong(0)
                    val customerApplicationId = if (cursor.isNull(1)) null else cursor.getString(1)
                    val appBuildVersion = if (cursor.isNull(2)) null else cursor.getString(2)
                    val metaDataJson = if (cursor.isNull(3)) null else cursor.getString(3)
                    // toMap receives null for a NULL column; the !! below then rejects the row.
                    val metaData = mapConverter.toMap(metaDataJson)
                    val minSdkVersion = if (cursor.isNull(4)) null else cursor.getString(4)
                    val compileSdkVersion = if (cursor.isNull(5)) null else cursor.getString(5)
                    val targetSdkVersion = if (cursor.isNull(6)) null else cursor.getString(6)
                    val sdkVersion = if (cursor.isNull(7)) null else cursor.getString(7)
                    // customerApplicationId, appBuildVersion, metaData, targetSdkVersion and
                    // sdkVersion must be non-null or the !! throws. minSdkVersion and
                    // compileSdkVersion may be null.
                    val appInfo = AppInfoEntity(
                        notificationId,
                        customerApplicationId!!,
                        appBuildVersion!!,
                        metaData!!,
                        minSdkVersion,
                        compileSdkVersion,
                        targetSdkVersion!!,
                        sdkVersion!!
                    )
                    appInfo.rowId = cursor.getLong(8)
                    // One value per key: if several app_info rows share a notification id, the
                    // last row in cursor order wins.
                    map.put(key, appInfo)
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Same query and result handling as getNotificationEventWithRelations, except that false tells
     * CoroutinesRoom not to run it on the transaction context.
     */
    override suspend fun getNotificationEvent(chainId: UUID, type: NotificationType): NotificationWithRelationships? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM notification_event_entity WHERE triggerChainId = ? AND notificationType = ?", 2
        )
        val chainIdValue = UuidConverter.uuidToString(chainId)
        if (chainIdValue == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, chainIdValue)
        }
        val typeValue = NotificationTypeConverter.typeName(type)
        if (typeValue == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, typeValue)
        }
        val cancellationSignal = CancellationSignal()
        val callable = NotificationEventCallable(this, query, 0)
        // No match gives null, and with several matches the first in cursor order is returned.
        return (CoroutinesRoom.execute(database, false, cancellationSignal, callable) as List<*>).firstOrNull() as NotificationWithRelationships?
    }

    /**
     * Keys are trigger ids, matched against correspondingTriggerId; each key gets at most one app
     * state.
     */
    fun loadAppStatesInto(map: LongSparseArray<AppStateEntity?>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            var batch = LongSparseArray<AppStateEntity?>(999)
            val size = map.size()
            var index = 0
            var batchSize = 0
            while (index < size) {
                batch.put(map.keyAt(index), null)
                index++
                batchSize++
                if (batchSize == 999) {
                    loadAppStatesInto(batch)
                    // Copying the batch back is needed because the recursive call writes its
                    // entities into the batch, not into map.
                    map.putAll(batch)
                    batch = LongSparseArray(999)
                    batchSize = 0
                }
            }
            if (batchSize > 0) {
                loadAppStatesInto(batch)
                map.putAll(batch)
            }
            return
        }
        // Positional reads below follow this column list: 0 is the trigger id and 7 is appStateId.
        val builder = StringBuilder("SELECT `correspondingTriggerId`,`locationPermission`,`notificationPermission`,`batteryLevel`,`lastRuleUpdate`,`viewState`,`foregroundServiceEnabled`,`appStateId` FROM `app_state` WHERE `correspondingTriggerId` IN (")
        val count = map.size()
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        var argIndex = 1
        for (i in 0 until map.size()) {
            query.bindLong(argIndex, map.keyAt(i))
            argIndex++
        }
        val cursor = dbQuery(database, query, false)
        try {
            val keyIndex = getColumnIndex(cursor, "correspondingTriggerId")
            if (keyIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val key = cursor.getLong(keyIndex)
                if (map.containsKey(key)) {
                    val triggerId = cursor.getLong(0)
                    val locationPermissionName = if (cursor.isNull(1)) null else cursor.getString(1)
                    // valueOf throws IllegalArgumentException for a name that is not a
                    // LocationPermission constant; a NULL column throws at the !! first.
                    val locationPermission = LocationPermission.valueOf(locationPermissionName!!)
                    val notificationPermissionName: String? = cursor.getString(2)
                    // Only the two literal names AUTHORIZED and DENIED are accepted. Any other
                    // text throws IllegalArgumentException, and NULL becomes null, which the !! in
                    // the constructor call then rejects.
                    val notificationPermission: AuthorizationStatus? = when (notificationPermissionName) {
                        null -> null
                        "AUTHORIZED" -> AuthorizationStatus.AUTHORIZED
                        "DENIED" -> AuthorizationStatus.DENIED
                        else -> throw IllegalArgumentException(
                            "Can't convert value to enum, unknown value: ".plus(notificationPermissionName)
                        )
                    }
                    val batteryLevel = cursor.getInt(3)
                    val lastRuleUpdateValue = if (cursor.isNull(4)) null else cursor.getLong(4)
                    // A NULL lastRuleUpdate is passed through as null, because this field is
                    // handed to the constructor without !!.
                    val lastRuleUpdate = InstantConverter.toInstant(lastRuleUpdateValue)
                    val viewStateName = if (cursor.isNull(5)) null else cursor.getString(5)
                    // viewState must hold an AppState3 constant name; NULL or an unknown name
                    // throws.
                    val viewState = AppState3.valueOf(viewStateName!!)
                    // The flag is stored as an integer: 0 reads as false and any other value, such
                    // as 1, as true.
                    val foregroundServiceEnabled = cursor.getInt(6) != 0
                    val appState = AppStateEntity(
                        triggerId,
                        locationPermission,
                        notificationPermission!!,
                        batteryLevel,
                        lastRuleUpdate,
                        viewState,
                        foregroundServiceEnabled
                    )
                    appState.rowId = cursor.getLong(7)
                    // If several app_state rows share a trigger id, the last one read replaces the
                    // earlier ones.
                    map.put(key, appState)
                }
            }
        } finally {
            cursor.close()
        }
    }

    override suspend fun getLifecycleNotification(lifecycleId: UUID): LifecycleNotificationWithRelationships? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM lifecycle_notification_event_entity WHERE lifecycleId = ?", 1
        )
        val lifecycleIdValue = UuidConverter.uuidToString(lifecycleId)
        if (lifecycleIdValue == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, lifecycleIdValue)
        }
        val cancellationSignal = CancellationSignal()
        val callable = LifecycleNotificationWithRelationsQuery(this, query)
        return CoroutinesRoom.execute(database, false, cancellationSignal, callable).firstOrNull()
    }

    /**
     * Appends every crossed fence of each trigger id to that key's existing list. Keys whose list
     * is null in map are skipped, so callers must put an empty list first.
     */
    fun loadCrossedFencesInto(map: LongSparseArray<ArrayList<CrossedFenceEntity>>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            var batch = LongSparseArray<ArrayList<CrossedFenceEntity>>(999)
            val size = map.size()
            var index = 0
            var batchSize = 0
            while (index < size) {
                // The batch stores the same list objects as map, so rows added during the
                // recursive call land in the caller's lists, and no putAll is needed.
                batch.put(map.keyAt(index), map.valueAt(index))
                index++
                batchSize++
                if (batchSize == 999) {
                    loadCrossedFencesInto(batch)
                    batch = LongSparseArray(999)
                    batchSize = 0
                }
            }
            if (batchSize > 0) {
                loadCrossedFencesInto(batch)
            }
            return
        }
        // crossedFenceId is column 4 and becomes rowId; columns 5 to 12 hold the embedded location
        // fields.
        val builder = StringBuilder("SELECT `correspondingTriggerId`,`fenceId`,`fenceName`,`crossTime`,`crossedFenceId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed` FROM `crossed_fence` WHERE `correspondingTriggerId` IN (")
        val count = map.size()
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        var argIndex = 1
        for (i in 0 until map.size()) {
            query.bindLong(argIndex, map.keyAt(i))
            argIndex++
        }
        val cursor = dbQuery(database, query, false)
        try {
            val keyIndex = getColumnIndex(cursor, "correspondingTriggerId")
            if (keyIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                // A null list means the row's trigger id was not requested, and the row is
                // ignored.
                val list = map.get(cursor.getLong(keyIndex))
                if (list != null) {
                    val triggerId = cursor.getLong(0)
                    var speed: Float? = null
                    val fenceId = if (cursor.isNull(1)) null else cursor.getString(1)
                    val fenceName = if (cursor.isNull(2)) null else cursor.getString(2)
                    val crossTimeValue = if (cursor.isNull(3)) null else cursor.getLong(3)
                    val crossTime = InstantConverter.toInstant(crossTimeValue)
                    // Longitude, latitude and horizontal accuracy are read without NULL checks.
                    // Altitude, vertical accuracy, bearing and speed keep a NULL as null.
                    val longitude = cursor.getDouble(5)
                    val latitude = cursor.getDouble(6)
                    val horizontalAccuracy = cursor.getFloat(7)
                    // The location time must be present: a NULL column turns into null and the !!
                    // below throws.
                    val time = InstantConverter.toInstant(if (cursor.isNull(8)) null else cursor.getLong(8))
                    val altitude = if (cursor.isNull(9)) null else cursor.getDouble(9)
                    val verticalAccuracy = if (cursor.isNull(10)) null else cursor.getFloat(10)
                    val bearing = if (cursor.isNull(11)) null else cursor.getFloat(11)
                    if (!cursor.isNull(12)) {
                        speed = cursor.getFloat(12)
                    }
                    // The embedded location is rebuilt as a LocationDetails value inside the
                    // crossed-fence entity rather than as a separate location row.
                    val details = LocationDetails(
                        longitude,
                        latitude,
                        horizontalAccuracy,
                        time!!,
                        altitude,
                        verticalAccuracy,
                        bearing,
                        speed
                    )
                    // fenceId is kept as text here, unlike the fence event loaders, which parse it
                    // into a UUID.
                    val crossedFence = CrossedFenceEntity(triggerId, fenceId!!, fenceName!!, crossTime!!, details)
                    crossedFence.rowId = cursor.getLong(4)
                    // Rows are appended in cursor order, so a trigger's list grows by one entry
                    // per matching crossed_fence row.
                    list.add(crossedFence)
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * NotificationAndFenceEnteredCallable is built with 1 and this query, and its result is cast
     * to fence-entered events; a null time binds NULL and matches nothing.
     */
    override suspend fun getFenceEnteredEventsBefore(time: Instant): List<FenceEnteredWithRelationships> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM event_fence_entered WHERE eventTime < ?", 1)
        val timeValue = InstantConverter.toLong(time)
        if (timeValue == null) {
            query.bindNull(1)
        } else {
            query.bindLong(1, timeValue)
        }
        val cancellationSignal = CancellationSignal()
        val callable = NotificationAndFenceEnteredCallable(this, query, 1)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, true, cancellationSignal, callable) as List<FenceEnteredWithRelationships>
    }

    /**
     * Keys are notification ids; each gets the last matching device_info row or stays null.
     */
    fun loadDeviceInfosInto(map: LongSparseArray<DeviceInfoEntity?>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            var batch = LongSparseArray<DeviceInfoEntity?>(999)
            val size = map.size()
            var index = 0
            var batchSize = 0
            while (index < size) {
                batch.put(map.keyAt(index), null)
                index++
                batchSize++
                if (batchSize == 999) {
                    loadDeviceInfosInto(batch)
                    // The recursive call filled the batch, so its values are copied back into map.
                    map.putAll(batch)
                    batch = LongSparseArray(999)
                    batchSize = 0
                }
            }
            if (batchSize > 0) {
                loadDeviceInfosInto(batch)
                map.putAll(batch)
            }
            return
        }
        // Column 4, deviceInfoId, becomes rowId. os, osVersion and deviceType must all be
        // non-null.
        val builder = StringBuilder("SELECT `correspondingNotificationId`,`os`,`osVersion`,`deviceType`,`deviceInfoId` FROM `device_info` WHERE `correspondingNotificationId` IN (")
        val count = map.size()
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        var argIndex = 1
        for (i in 0 until map.size()) {
            query.bindLong(argIndex, map.keyAt(i))
            argIndex++
        }
        val cursor = dbQuery(database, query, false)
        try {
            val keyIndex = getColumnIndex(cursor, "correspondingNotificationId")
            if (keyIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val key = cursor.getLong(keyIndex)
                if (map.containsKey(key)) {
                    val notificationId = cursor.getLong(0)
                    val os = if (cursor.isNull(1)) null else cursor.getString(1)
                    val osVersion = if (cursor.isNull(2)) null else cursor.getString(2)
                    val deviceType = if (cursor.isNull(3)) null else cursor.getString(3)
                    // The constructor takes os before the notification id, unlike the other
                    // entities here, which start with the id.
                    val deviceInfo = DeviceInfoEntity(os!!, notificationId, osVersion!!, deviceType!!)
                    deviceInfo.rowId = cursor.getLong(4)
                    map.put(key, deviceInfo)
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Fills the lists of fence-entered events per notification id, and attaches to each event its
     * locations, crossed fences and app state. Those are keyed by triggerId, column 5, not by the
     * notification id.
     */
    fun loadFenceEnteredEventsInto(map: LongSparseArray<ArrayList<FenceEnteredWithRelationships>>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            var batch = LongSparseArray<ArrayList<FenceEnteredWithRelationships>>(999)
            val size = map.size()
            var index = 0
            var batchSize = 0
            while (index < size) {
                // The batch shares the caller's lists, so results need no copying back.
                batch.put(map.keyAt(index), map.valueAt(index))
                index++
                batchSize++
                if (batchSize == 999) {
                    loadFenceEnteredEventsInto(batch)
                    batch = LongSparseArray(999)
                    batchSize = 0
                }
            }
            if (batchSize > 0) {
                loadFenceEnteredEventsInto(batch)
            }
            return
        }
        val builder = StringBuilder("SELECT `correspondingNotificationId`,`fenceId`,`fenceName`,`eventTime`,`localEventTime`,`triggerId` FROM `event_fence_entered` WHERE `correspondingNotificationId` IN (")
        val count = map.size()
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        var argIndex = 1
        for (i in 0 until map.size()) {
            query.bindLong(argIndex, map.keyAt(i))
            argIndex++
        }
        // The cursor is rewound after the child keys are collected, which is why the true flag is
        // passed here as in the other two-pass loaders.
        val cursor = dbQuery(database, query, true)
        try {
            val keyIndex = getColumnIndex(cursor, "correspondingNotificationId")
            if (keyIndex == -1) {
                return
            }
            val locations = LongSparseArray<ArrayList<LocationDetailsEntity>>()
            val crossedFences = LongSparseArray<ArrayList<CrossedFenceEntity>>()
            val appStates = LongSparseArray<AppStateEntity?>()
            while (cursor.moveToNext()) {
                // First pass: each distinct triggerId gets one empty location list, one empty
                // crossed-fence list and one app state slot. For rows with trigger ids 4, 4 and 9,
                // each map ends with two keys.
                val locationKey = cursor.getLong(5)
                if (locations.get(locationKey) == null) {
                    locations.put(locationKey, ArrayList())
                }
                val crossedFenceKey = cursor.getLong(5)
                if (crossedFences.get(crossedFenceKey) == null) {
                    crossedFences.put(crossedFenceKey, ArrayList())
                }
                appStates.put(cursor.getLong(5), null)
            }
            // After the rewind, the child loaders run before any event is built, so each event can
            // be given complete child lists.
            cursor.moveToPosition(-1)
            loadLocationsInto(locations)
            loadCrossedFencesInto(crossedFences)
            loadAppStatesInto(appStates)
            while (cursor.moveToNext()) {
                // Events are added only to notification ids present in map; other rows are
                // skipped.
                val list = map.get(cursor.getLong(keyIndex))
                if (list != null) {
                    val notificationId = cursor.getLong(0)
                    val fenceIdValue = if (cursor.isNull(1)) null else cursor.getString(1)
                    val fenceId = UuidConverter.parseUuid(fenceIdValue)
                    val fenceName = if (cursor.isNull(2)) null else cursor.getString(2)
                    val eventTimeValue = if (cursor.isNull(3)) null else cursor.getLong(3)
                    val eventTime = InstantConverter.toInstant(eventTimeValue)
                    val localEventTime = if (cursor.isNull(4)) null else cursor.getString(4)
                    val triggerId = cursor.getLong(5)
                    // fenceId, fenceName, eventTime and localEventTime are required; a NULL in any
                    // of them throws and aborts the whole load.
                    val event = FenceEnteredEntity(notificationId, fenceId!!, fenceName!!, eventTime!!, localEventTime!!, triggerId)
                    // Events sharing a trigger id receive the same list instances of locations and
                    // crossed fences.
                    val eventLocations = locations.get(cursor.getLong(5)) ?: ArrayList()
                    val eventCrossedFences = crossedFences.get(cursor.getLong(5)) ?: ArrayList()
                    val appState = appStates.get(cursor.getLong(5))
                    list.add(FenceEnteredWithRelationships(event, eventLocations, eventCrossedFences, appState))
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Same two-pass pattern as loadFenceEnteredEventsInto, but triggerId is column 8 and no
     * crossed fences are loaded.
     */
    fun loadFenceExitedEventsInto(map: LongSparseArray<ArrayList<FenceExitedWithRelationships>>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            var batch = LongSparseArray<ArrayList<FenceExitedWithRelationships>>(999)
            val size = map.size()
            var index = 0
            var batchSize = 0
            while (index < size) {
                // Shared list references let the recursive call fill the caller's lists directly.
                batch.put(map.keyAt(index), map.valueAt(index))
                index++
                batchSize++
                if (batchSize == 999) {
                    loadFenceExitedEventsInto(batch)
                    batch = LongSparseArray(999)
                    batchSize = 0
                }
            }
            if (batchSize > 0) {
                loadFenceExitedEventsInto(batch)
            }
            return
        }
        val builder = StringBuilder("SELECT `correspondingNotificationId`,`fenceId`,`fenceName`,`distance`,`distanceRequired`,`dwellTime`,`eventTime`,`localEventTime`,`triggerId` FROM `event_fence_exited` WHERE `correspondingNotificationId` IN (")
        val count = map.size()
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        var argIndex = 1
        for (i in 0 until map.size()) {
            query.bindLong(argIndex, map.keyAt(i))
            argIndex++
        }
        val cursor = dbQuery(database, query, true)
        try {
            val keyIndex = getColumnIndex(cursor, "correspondingNotificationId")
            if (keyIndex == -1) {
                return
            }
            val locations = LongSparseArray<ArrayList<LocationDetailsEntity>>()
            val appStates = LongSparseArray<AppStateEntity?>()
            while (cursor.moveToNext()) {
                // Each distinct trigger id gets one location list and one app state slot,
                // whichever row first mentions it.
                val locationKey = cursor.getLong(8)
                if (locations.get(locationKey) == null) {
                    locations.put(locationKey, ArrayList())
                }
                appStates.put(cursor.getLong(8), null)
            }
            // Rewinding is required: without it the second loop would start past the last row and
            // build no events.
            cursor.moveToPosition(-1)
            loadLocationsInto(locations)
            loadAppStatesInto(appStates)
            while (cursor.moveToNext()) {
                val list = map.get(cursor.getLong(keyIndex))
                if (list != null) {
                    val notificationId = cursor.getLong(0)
                    val fenceIdValue = if (cursor.isNull(1)) null else cursor.getString(1)
                    val fenceId = UuidConverter.parseUuid(fenceIdValue)
                    val fenceName = if (cursor.isNull(2)) null else cursor.getString(2)
                    // Distance, required distance and dwell time are read without NULL checks,
                    // unlike the text and time columns.
                    val distance = cursor.getDouble(3)
                    val distanceRequired = cursor.getDouble(4)
                    val dwellTime = cursor.getLong(5)
                    val eventTimeValue = if (cursor.isNull(6)) null else cursor.getLong(6)
                    val eventTime = InstantConverter.toInstant(eventTimeValue)
                    val localEventTime = if (cursor.isNull(7)) null else cursor.getString(7)
                    val triggerId = cursor.getLong(8)
                    // The same required fields as in getFenceExitedEventsBefore are enforced with
                    // !!.
                    val event = FenceExitedEntity(
                        notificationId,
                        fenceId!!,
                        fenceName!!,
                        distance,
                        distanceRequired,
                        dwellTime,
                        eventTime!!,
                        localEventTime!!,
                        triggerId
                    )
                    // Locations come from the map filled by loadLocationsInto; the empty-list
                    // fallback only applies to a key that was never registered.
                    val eventLocations = locations.get(cursor.getLong(8)) ?: ArrayList()
                    val appState = appStates.get(cursor.getLong(8))
                    list.add(FenceExitedWithRelationships(event, eventLocations, appState))
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Stores one lifecycle event per notification id. If several event_lifecycle rows share a
     * notification id, the last row read wins, and each event carries the app state of its own
     * triggerId, column 4.
     */
    fun loadLifecycleEventsInto(map: LongSparseArray<LifecycleEventWithRelationships?>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            var batch = LongSparseArray<LifecycleEventWithRelationships?>(999)
            val size = map.size()
            var index = 0
            var batchSize = 0
            while (index < size) {
                batch.put(map.keyAt(index), null)
                index++
                batchSize++
                if (batchSize == 999) {
                    loadLifecycleEventsInto(batch)
                    // Values are new objects rather than shared lists, so the batch results are
                    // copied back into map.
                    map.putAll(batch)
                    batch = LongSparseArray(999)
                    batchSize = 0
                }
            }
            if (batchSize > 0) {
                loadLifecycleEventsInto(batch)
                map.putAll(batch)
            }
            return
        }
        val builder = StringBuilder("SELECT `eventType`,`correspondingNotificationId`,`eventTime`,`localEventTime`,`triggerId` FROM `event_lifecycle` WHERE `correspondingNotificationId` IN (")
        val count = map.size()
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        var argIndex = 1
        for (i in 0 until map.size()) {
            query.bindLong(argIndex, map.keyAt(i))
            argIndex++
        }
        val cursor = dbQuery(database, query, true)
        try {
            val keyIndex = getColumnIndex(cursor, "correspondingNotificationId")
            if (keyIndex == -1) {
                return
            }
            val appStates = LongSparseArray<AppStateEntity?>()
            // Only app states are needed as children here, so a single map of trigger ids is
            // collected before the rewind.
            while (cursor.moveToNext()) {
                appStates.put(cursor.getLong(4), null)
            }
            cursor.moveToPosition(-1)
            // App states are loaded before the second pass, so each event can be paired with its
            // state or with null.
            loadAppStatesInto(appStates)
            while (cursor.moveToNext()) {
                val key = cursor.getLong(keyIndex)
                if (map.containsKey(key)) {
                    val eventTypeName = if (cursor.isNull(0)) null else cursor.getString(0)
                    // A NULL or unknown eventType throws, so the column must hold a
                    // TriggerEvent.TriggerType constant name.
                    val eventType = TriggerEvent.TriggerType.valueOf(eventTypeName!!)
                    val notificationId = cursor.getLong(1)
                    val eventTimeValue = if (cursor.isNull(2)) null else cursor.getLong(2)
                    // eventTime and localEventTime must be present; a NULL makes the !! in the
                    // constructor call throw.
                    val eventTime = InstantConverter.toInstant(eventTimeValue)
                    val localEventTime = if (cursor.isNull(3)) null else cursor.getString(3)
                    val triggerId = cursor.getLong(4)
                    val event = LifecycleEventEntity(eventType, notificationId, eventTime!!, localEventTime!!, triggerId)
                    val appState = appStates.get(cursor.getLong(4))
                    map.put(key, LifecycleEventWithRelationships(event, appState))
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Deletes one app info row, matched by primary key.
     */
    override suspend fun deleteAppInfo(appInfo: AppInfoEntity) {
        CoroutinesRoom.execute(database, true, inTransaction { appInfoDeletionAdapter.handle(appInfo) })
    }

    /**
     * Appends every location of each trigger id to that key's list, in cursor order. Keys without
     * a list are skipped; this is the helper every fence event loader calls.
     */
    fun loadLocationsInto(map: LongSparseArray<ArrayList<LocationDetailsEntity>>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            var batch = LongSparseArray<ArrayList<LocationDetailsEntity>>(999)
            val size = map.size()
            var index = 0
            var batchSize = 0
            while (index < size) {
                // Batches hold the caller's list objects, so locations loaded per batch are
                // already visible in map.
                batch.put(map.keyAt(index), map.valueAt(index))
                index++
                batchSize++
                if (batchSize == 999) {
                    loadLocationsInto(batch)
                    batch = LongSparseArray(999)
                    batchSize = 0
                }
            }
            if (batchSize > 0) {
                loadLocationsInto(batch)
            }
            return
        }
        // Column 9, locationId, is stored as the entity's sequence rather than a rowId.
        val builder = StringBuilder("SELECT `correspondingTriggerId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`,`locationId` FROM `location` WHERE `correspondingTriggerId` IN (")
        val count = map.size()
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        var argIndex = 1
        for (i in 0 until map.size()) {
            query.bindLong(argIndex, map.keyAt(i))
            argIndex++
        }
        val cursor = dbQuery(database, query, false)
        try {
            val keyIndex = getColumnIndex(cursor, "correspondingTriggerId")
            if (keyIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                // get returns null for a trigger id that was not requested, and that row is
                // skipped.
                val list = map.get(cursor.getLong(keyIndex))
                if (list != null) {
                    val triggerId = cursor.getLong(0)
                    val longitude = cursor.getDouble(1)
                    val latitude = cursor.getDouble(2)
                    val horizontalAccuracy = cursor.getFloat(3)
                    val timeValue = if (cursor.isNull(4)) null else cursor.getLong(4)
                    // A NULL time leads to null and then to the !! at construction, which throws.
                    val time = InstantConverter.toInstant(timeValue)
                    val altitude = if (cursor.isNull(5)) null else cursor.getDouble(5)
                    val verticalAccuracy = if (cursor.isNull(6)) null else cursor.getFloat(6)
                    val bearing = if (cursor.isNull(7)) null else cursor.getFloat(7)
                    val speed = if (cursor.isNull(8)) null else cursor.getFloat(8)
                    val location = LocationDetailsEntity(
                        triggerId,
                        longitude,
                        latitude,
                        horizontalAccuracy,
                        time!!,
                        altitude,
                        verticalAccuracy,
                        bearing,
                        speed
                    )
                    location.sequence = cursor.getLong(9)
                    // No sorting is applied beyond the database's row order, so list order follows
                    // the cursor.
                    list.add(location)
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Updates an app state row by primary key in its own transaction.
     */
    override suspend fun updateAppState(appState: AppStateEntity) {
        CoroutinesRoom.execute(database, true, inTransaction { appStateUpdateAdapter.handle(appState) })
    }

    /**
     * Keys are notification ids; each gets at most one zone, the last matching row, or stays null.
     */
    fun loadZoneInfosInto(map: LongSparseArray<ZoneInfoEntity?>) {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded in batches of 999.
        if (map.size() > 999) {
            var batch = LongSparseArray<ZoneInfoEntity?>(999)
            val size = map.size()
            var index = 0
            var batchSize = 0
            while (index < size) {
                batch.put(map.keyAt(index), null)
                index++
                batchSize++
                if (batchSize == 999) {
                    loadZoneInfosInto(batch)
                    // The batch's new entity values have to be copied back into map with putAll.
                    map.putAll(batch)
                    batch = LongSparseArray(999)
                    batchSize = 0
                }
            }
            if (batchSize > 0) {
                loadZoneInfosInto(batch)
                map.putAll(batch)
            }
            return
        }
        // Column 1, id, is parsed as a UUID, and column 4, zoneId, becomes the entity's sequence.
        val builder = StringBuilder("SELECT `correspondingNotificationId`,`id`,`name`,`customData`,`zoneId` FROM `zone_info` WHERE `correspondingNotificationId` IN (")
        val count = map.size()
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        var argIndex = 1
        for (i in 0 until map.size()) {
            query.bindLong(argIndex, map.keyAt(i))
            argIndex++
        }
        val cursor = dbQuery(database, query, false)
        try {
            val keyIndex = getColumnIndex(cursor, "correspondingNotificationId")
            if (keyIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val key = cursor.getLong(keyIndex)
                if (map.containsKey(key)) {
                    val notificationId = cursor.getLong(0)
                    val idValue = if (cursor.isNull(1)) null else cursor.getString(1)
                    val id = UuidConverter.parseUuid(idValue)
                    val name = if (cursor.isNull(2)) null else cursor.getString(2)
                    val customDataJson = if (cursor.isNull(3)) null else cursor.getString(3)
                    // customData goes through the shared mapConverter and must yield a non-null
                    // map, or the !! below throws.
                    val customData = mapConverter.toMap(customDataJson)
                    val zoneInfo = ZoneInfoEntity(notificationId, id!!, name!!, customData!!)
                    zoneInfo.sequence = cursor.getLong(4)
                    map.put(key, zoneInfo)
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Returns the crossed_fence row id, later read back as the entity's rowId.
     */
    override suspend fun insertCrossedFence(crossedFence: CrossedFenceEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { crossedFenceInsertAdapter.insertAndReturnId(crossedFence) })
    }

    /**
     * Deletes one device info row, matched by primary key.
     */
    override suspend fun deleteDeviceInfo(deviceInfo: DeviceInfoEntity) {
        CoroutinesRoom.execute(database, true, inTransaction { deviceInfoDeletionAdapter.handle(deviceInfo) })
    }

    /**
     * Returns the new event_fence_entered row id.
     */
    override suspend fun insertFenceEnteredEvent(event: FenceEnteredEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { fenceEnteredInsertAdapter.insertAndReturnId(event) })
    }

    /**
     * Returns the new event_fence_exited row id.
     */
    override suspend fun insertFenceExitedEvent(event: FenceExitedEntity): Long {
        return CoroutinesRoom.execute(database, true, inTransaction { fenceExitedInsertAdapter.insertAndReturnId(event) })
    }

    /**
     * Deletes one lifecycle event row in its own transaction.
     */
    override suspend fun deleteLifecycleEvent(event: LifecycleEventEntity) {
        CoroutinesRoom.execute(database, true, inTransaction { eventLifecycleDeletionAdapter.handle(event) })
    }

    /**
     * Deletes one lifecycle notification row in its own transaction.
     */
    override suspend fun deleteLifecycleNotification(notification: LifecycleNotificationEventEntity) {
        CoroutinesRoom.execute(database, true, inTransaction { lifecycleNotificationDeleteAdapter.handle(notification) })
    }
}
