/*
 * Runs a prepared Room query and returns at most one PendingFenceWithRelationships, built from the
 * cursor's first row together with its zone info and its fence-entered events. Inside one
 * transaction it walks every row to collect event ids. holder.loadZoneInfosInto and
 * holder.loadFenceEnteredEventsInto then fill the two keyed maps, and only the first row is read
 * after that. The inner finally closes the cursor and releases query, and the outer finally ends
 * the transaction.
 */
package app.notification.db

import androidx.room.util.query as dbQuery
import androidx.room.util.getColumnIndexOrThrow

import com.squareup.moshi.JsonAdapter
import androidx.room.RoomSQLiteQuery
import au.com.melmeren.model.geo.ISpatialObject
import app.entity.FenceEnteredWithRelationships
import app.entity.PendingFenceEntity
import app.entity.PendingFenceWithRelationships
import app.entity.ZoneInfoEntity
import androidx.collection.LongSparseArray
import java.util.UUID
import java.util.concurrent.Callable

class TriggerChainEventFetcher(
    val holder: NotificationEventDao,
    val query: RoomSQLiteQuery
) : Callable<PendingFenceWithRelationships?> {

    override fun call(): PendingFenceWithRelationships? {
        val database = holder.database
        database.beginTransaction()
        return try {
            var _result: PendingFenceWithRelationships?
            val cursor = dbQuery(database, query, true, null)
            try {
                // Column positions are resolved once by name. getColumnIndexOrThrow throws if
                // triggerChainId, spatialObject or eventId is missing from the result.
                val columnIndices = object {
                    val triggerChainId = getColumnIndexOrThrow(
                        cursor, "triggerChainId"
                    )
                    val spatialObject = getColumnIndexOrThrow(cursor, "spatialObject")
                    val eventId = getColumnIndexOrThrow(cursor, "eventId")
                }

                // First pass collects the event ids so the related rows can be loaded at once
                val _collectionZoneInfo = LongSparseArray<ZoneInfoEntity?>()
                val _collectionEventFenceEntered = LongSparseArray<ArrayList<FenceEnteredWithRelationships>>()
                while (cursor.moveToNext()) {
                    val _tmpkey = with(cursor) {
                        getLong(columnIndices.eventId)
                    }
                    // Zone info starts as a null value for each event id, and a repeated id keeps
                    // one key.
                    _collectionZoneInfo.put(_tmpkey, null)
                    val _tmpkey_1 = with(cursor) {
                        getLong(columnIndices.eventId)
                    }
                    // Each event id gets one empty list, created the first time the id appears, so
                    // rows that share an id also share the list.
                    var _collection_1_tmp = _collectionEventFenceEntered.get(_tmpkey_1)
                    if (_collection_1_tmp == null) {
                        _collection_1_tmp = ArrayList<FenceEnteredWithRelationships>()
                        _collectionEventFenceEntered.put(_tmpkey_1, _collection_1_tmp)
                    }
                }
                cursor.moveToPosition(-1)
                holder.loadZoneInfosInto(_collectionZoneInfo)
                holder.loadFenceEnteredEventsInto(_collectionEventFenceEntered)
                // Only the first row becomes a result. moveToFirst is false when the query
                // returned no rows, and the method then returns null.
                if (cursor.moveToFirst()) {
                    val _item: PendingFenceWithRelationships
                    val _tmpPendingFence: PendingFenceEntity
                    val _tmpTriggerChainId: UUID
                    val _tmpTextconverter: String? = with(cursor) {
                        if (cursor.isNull(columnIndices.triggerChainId)) null else getString(columnIndices.triggerChainId)
                    }
                    // !! throws NullPointerException if the converter returns null, so a row whose
                    // triggerChainId cannot be turned into a UUID fails the whole call.
                    _tmpTriggerChainId =
                        with(holder.uuidConverter) { _tmpTextconverter.parseUuidText() }!!
                    val _tmpSpatialObject: ISpatialObject
                    val _tmp: String
                    _tmp = with(cursor) {
                        getString(columnIndices.spatialObject)
                    }
                    // The adapter parses the spatialObject text as JSON. The cast throws if
                    // fromJson yields null or an object that is not an ISpatialObject.
                    _tmpSpatialObject = holder.spatialObjectGson.adapter.fromJson(_tmp) as ISpatialObject
                    _tmpPendingFence = PendingFenceEntity(_tmpTriggerChainId, _tmpSpatialObject, with(cursor) {
                        getLong(
                            columnIndices.eventId
                        )
                    })
                    // Both relations are looked up by the row's eventId. A missing zone info stays
                    // null, while a missing list of fence events becomes an empty ArrayList.
                    _item = PendingFenceWithRelationships(
                        pendingFenceEntity = _tmpPendingFence,
                        zoneInfo = _collectionZoneInfo.get(with(cursor) {
                            getLong(columnIndices.eventId)
                        }),
                        fenceEntryEvents = _collectionEventFenceEntered.get(with(cursor) {
                            getLong(columnIndices.eventId)
                        }) ?: ArrayList()
                    )
                    _result = _item
                } else _result = null
                // This is marked successful only after the row is built or found absent, so a
                // parse failure above ends the transaction unmarked.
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
