package app.notification.db

import B7.q_2
import J0.y_2
import L0.b_2
import L0.c_2
import au.com.melmeren.model.geo.ISpatialObject
import entity.EventFenceEnteredEntity
import app.entity.PendingFenceEntity
import app.entity.PendingFenceWithRelationships
import app.entity.ZoneInfoEntity
import s.e_2
import java.util.UUID
import java.util.concurrent.Callable

class TriggerChainEventLoader(
    val holder: NotificationDatabaseDaos,
    val query: y_2
) : Callable<PendingFenceWithRelationships?> {

    /**
     * Returns only the first row of query, or null when there are none. The first pass still walks
     * every row to collect event ids.
     */
    override fun call(): PendingFenceWithRelationships? {
        val database = holder.database
        database.c()
        return try {
            var _result: PendingFenceWithRelationships?
            val cursor = c_2.b(database, query, true)
            try {
                val columnIndices = object {
                    val triggerChainId = b_2.b(
                        cursor, "triggerChainId"
                    )
                    val spatialObject = b_2.b(cursor, "spatialObject")
                    val eventId = b_2.b(cursor, "eventId")
                }

                // First pass collects the event ids so the related rows can be loaded at once
                val _collectionZoneInfo = e_2<ZoneInfoEntity?>()
                // Every eventId gets a list, even an empty one, so a pending fence with no entered
                // events still maps to a list.
                val _collectionEventFenceEntered = e_2<MutableList<EventFenceEnteredEntity>>()
                while (cursor.moveToNext()) {
                    val _tmpkey = with(cursor) {
                        getLong(columnIndices.eventId)
                    }
                    _collectionZoneInfo.j(_tmpkey, null)
                    val _tmpkey_1 = with(cursor) {
                        getLong(columnIndices.eventId)
                    }
                    var _collection_1_tmp = _collectionEventFenceEntered.e(_tmpkey_1)
                    if (_collection_1_tmp == null) {
                        _collection_1_tmp = ArrayList<EventFenceEnteredEntity>()
                        _collectionEventFenceEntered.j(_tmpkey_1, _collection_1_tmp)
                    }
                }
                // Rewinds so moveToFirst below reads from the start after the collecting pass.
                cursor.moveToPosition(-1)
                holder.loadZoneInfosInto(_collectionZoneInfo)
                holder.loadEventFenceEnteredInto(_collectionEventFenceEntered)
                // Only the first row becomes a result, and any further rows are ignored.
                if (cursor.moveToFirst()) {
                    val _item: PendingFenceWithRelationships
                    val _tmpPendingFence: PendingFenceEntity
                    val _tmpTriggerChainId: UUID
                    val _tmpTextconverter: String? = with(cursor) {
                        if (cursor.isNull(columnIndices.triggerChainId)) null else getString(columnIndices.triggerChainId)
                    }
                    // The column is read as nullable text although the result is a non-null UUID,
                    // so a NULL triggerChainId depends on parseUuidText.
                    _tmpTriggerChainId =
                        with(holder.uuidConverter) { _tmpTextconverter.parseUuidText() }
                    val _tmpSpatialObject: ISpatialObject
                    val _tmp: String
                    _tmp = with(cursor) {
                        getString(columnIndices.spatialObject)
                    }
                    // spatialObject is stored as JSON. If the parsed value is not an
                    // ISpatialObject, the cast throws and the whole read fails.
                    _tmpSpatialObject = (holder.spatialObjectGson.a as q_2<*>).fromJson(_tmp) as ISpatialObject
                    _tmpPendingFence = PendingFenceEntity(_tmpTriggerChainId, _tmpSpatialObject, with(cursor) {
                        getLong(
                            columnIndices.eventId
                        )
                    })
                    _item = PendingFenceWithRelationships(
                        pendingFence = _tmpPendingFence,
                        zone = _collectionZoneInfo.e(with(cursor) {
                            getLong(columnIndices.eventId)
                        }),
                        eventFenceEntered = _collectionEventFenceEntered.e(with(cursor) {
                            getLong(columnIndices.eventId)
                        }) ?: ArrayList()
                    )
                    _result = _item
                } else _result = null
                // q() runs only when reading finished without an exception, including the
                // empty-result case.
                database.q()
            } finally {
                cursor.close()
                query.h()
            }

            _result
        } finally {
            database.k()
        }
    }
}
