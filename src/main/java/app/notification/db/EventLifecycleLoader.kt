/*
 * Runs a prepared Room query for lifecycle event rows and turns each row into a
 * LifecycleEventWithRelationships that pairs the event with its app state. The work happens inside
 * one transaction, in two passes over a single cursor. The first pass gathers the distinct trigger
 * ids, and holder.loadAppStatesInto then fills in the app states for those keys. The second pass
 * builds one result per row and looks each app state up by its trigger id.
 */
package app.notification.db

import androidx.room.util.query as dbQuery
import androidx.room.util.getColumnIndexOrThrow

import androidx.room.RoomSQLiteQuery
import au.com.melmeren.point.net.engine.event.TriggerEvent
import app.entity.AppStateEntity
import app.entity.LifecycleEventEntity
import app.entity.LifecycleEventWithRelationships
import org.threeten.bp.Instant
import androidx.collection.LongSparseArray
import java.util.concurrent.Callable

class EventLifecycleLoader(
    val holder: NotificationEventDao,
    val query: RoomSQLiteQuery
) : Callable<List<LifecycleEventWithRelationships>> {

    /**
     * Builds one LifecycleEventWithRelationships per row of query, with the app state looked up by
     * triggerId. The cursor is closed and query.release() runs in the inner finally, and database.endTransaction()
     * runs in the outer finally, whether or not reading throws.
     */
    override fun call(): List<LifecycleEventWithRelationships> {
        val database = holder.database
        database.beginTransaction()
        return try {
            var _result: List<LifecycleEventWithRelationships>
            val cursor = dbQuery(database, query, true, null)
            try {
                // Column positions are looked up once by name. getColumnIndexOrThrow throws if the
                // query result lacks any of the five columns.
                val columnIndices = object {
                    val eventType = getColumnIndexOrThrow(cursor, "eventType")
                    val correspondingNotificationId = getColumnIndexOrThrow(cursor, "correspondingNotificationId")
                    val eventTime = getColumnIndexOrThrow(cursor, "eventTime")
                    val localEventTime = getColumnIndexOrThrow(cursor, "localEventTime")
                    val triggerId = getColumnIndexOrThrow(cursor, "triggerId")
                }

                // First pass collects the trigger ids so the related app states can be loaded at once
                val _collectionAppState = LongSparseArray<AppStateEntity?>()
                while (cursor.moveToNext()) {
                    val _tmpkey = with(cursor) {
                        getLong(columnIndices.triggerId)
                    }
                    // This stores keys only, with null values. A repeated trigger id keeps one
                    // entry, so rows with triggerIds 5, 5 and 9 leave the keys 5 and 9.
                    _collectionAppState.put(_tmpkey, null)
                }
                // Rewinds to before the first row so that the second loop's moveToNext starts at
                // row 0. Without this the cursor would already be past the end, and the method
                // would return an empty list.
                cursor.moveToPosition(-1)
                holder.loadAppStatesInto(_collectionAppState)
                val _cursorResult = ArrayList<LifecycleEventWithRelationships>(cursor.count)
                while (cursor.moveToNext()) {
                    val _item: LifecycleEventWithRelationships
                    val _tmpEventType: TriggerEvent.TriggerType
                    val _tmp: String = with(cursor) {
                        getString(columnIndices.eventType)
                    }
                    // valueOf throws IllegalArgumentException if the stored text is not the exact
                    // name of a TriggerType constant.
                    _tmpEventType = TriggerEvent.TriggerType.valueOf(_tmp)
                    val _tmpCorrespondingNotificationId: Long
                    _tmpCorrespondingNotificationId = with(cursor) {
                        getLong(columnIndices.correspondingNotificationId)
                    }
                    val _tmpEventTime: Instant?
                    val _tmpinstantconverter: Long? = with(cursor) {
                        if (cursor.isNull(columnIndices.eventTime)) null else getLong(columnIndices.eventTime)
                    }
                    _tmpEventTime = with(holder.instantConverter) { _tmpinstantconverter.toInstant() }
                    val _tmpLocalEventTime: String?
                    _tmpLocalEventTime = with(cursor) {
                        if (isNull(columnIndices.localEventTime)) null else getString(columnIndices.localEventTime)
                    }
                    val _tmpTriggerId: Long
                    _tmpTriggerId = with(cursor) {
                        getLong(columnIndices.triggerId)
                    }
                    // The !! on eventTime and localEventTime throws NullPointerException for a row
                    // with NULL in either field. The transaction is then left unmarked, but both
                    // finally blocks still run. The app state is fetched by re-reading the row's
                    // triggerId, and an id with no loaded state gives a null appStateEntity.
                    _item = LifecycleEventWithRelationships(
                        eventEntity = LifecycleEventEntity(
                            eventType = _tmpEventType,
                            correspondingNotificationId = _tmpCorrespondingNotificationId,
                            eventTime = _tmpEventTime!!,
                            localEventTime = _tmpLocalEventTime!!,
                            triggerId = _tmpTriggerId
                        ),
                        appStateEntity = _collectionAppState.get(with(cursor) {
                            getLong(columnIndices.triggerId)
                        })
                    )
                    _cursorResult.add(_item)
                }
                _result = _cursorResult
                // This line is reached only after every row has converted, so any earlier
                // exception skips it.
                database.setTransactionSuccessful()
            } finally {
                cursor.close()
                query.release()
            }

            _result
        } finally {
            database.endTransaction()
        }
    }
}
