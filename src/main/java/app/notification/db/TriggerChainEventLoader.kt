/*
 * Loads at most one PendingFenceWithRelationships from a prepared Room query, pairing the first
 * returned row with its zone info and its fence-entered events. A first pass over all rows inside
 * one transaction gathers the event ids as map keys, and holder.loadZoneInfosInto and
 * holder.loadFenceEnteredEventsInto fill those maps. Only the first row is then decoded. The
 * cursor is closed and query released in the inner finally, and the transaction is ended in the
 * outer one.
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

class TriggerChainEventLoader(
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
                // Each index is found once by column name. A result without triggerChainId,
                // spatialObject or eventId throws here before any row is read.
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
                    // Only the key matters at this point: each event id is entered with a null
                    // zone info, and duplicates collapse into one entry.
                    _collectionZoneInfo.put(_tmpkey, null)
                    val _tmpkey_1 = with(cursor) {
                        getLong(columnIndices.eventId)
                    }
                    // Creates the empty list for an event id only when none exists yet. Ids 3, 3
                    // and 8 produce two lists.
                    var _collection_1_tmp = _collectionEventFenceEntered.get(_tmpkey_1)
                    if (_collection_1_tmp == null) {
                        _collection_1_tmp = ArrayList<FenceEnteredWithRelationships>()
                        _collectionEventFenceEntered.put(_tmpkey_1, _collection_1_tmp)
                    }
                }
                cursor.moveToPosition(-1)
                holder.loadZoneInfosInto(_collectionZoneInfo)
                holder.loadFenceEnteredEventsInto(_collectionEventFenceEntered)
                // With zero rows moveToFirst is false and the result is null. With several rows,
                // every row after the first is ignored.
                if (cursor.moveToFirst()) {
                    val _item: PendingFenceWithRelationships
                    val _tmpPendingFence: PendingFenceEntity
                    val _tmpTriggerChainId: UUID
                    val _tmpTextconverter: String? = with(cursor) {
                        if (cursor.isNull(columnIndices.triggerChainId)) null else getString(columnIndices.triggerChainId)
                    }
                    // A null from parseUuidText makes !! throw NullPointerException, which aborts
                    // the call before any result is built.
                    _tmpTriggerChainId =
                        with(holder.uuidConverter) { _tmpTextconverter.parseUuidText() }!!
                    val _tmpSpatialObject: ISpatialObject
                    val _tmp: String
                    _tmp = with(cursor) {
                        getString(columnIndices.spatialObject)
                    }
                    // The stored text is decoded by the adapter's fromJson. A null or
                    // non-ISpatialObject value makes the cast throw.
                    _tmpSpatialObject = holder.spatialObjectGson.adapter.fromJson(_tmp) as ISpatialObject
                    _tmpPendingFence = PendingFenceEntity(_tmpTriggerChainId, _tmpSpatialObject, with(cursor) {
                        getLong(
                            columnIndices.eventId
                        )
                    })
                    // Zone info and fence events are looked up by eventId. An absent zone info
                    // remains null, and an absent event list is replaced by a new empty ArrayList.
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
                // This runs only when decoding finished without an exception. Otherwise
                // endTransaction ends the transaction without it being marked successful.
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
