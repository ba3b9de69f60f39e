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

class TriggerChainEventFetcher(
    val holder: NotificationDatabaseDaos,
    val query: y_2
) : Callable<PendingFenceWithRelationships?> {

    /**
     * Returns the first row of query with its zone and entered-fence events, or null when query
     * yields no rows. Cleanup of cursor and query happens in finally.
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
                // A list is created for each distinct eventId up front, so
                // loadEventFenceEnteredInto has a place to add rows and an event with none still
                // gets an empty list.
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
                // Rewinds after the collecting pass. moveToFirst then positions on row 0.
                cursor.moveToPosition(-1)
                holder.loadZoneInfosInto(_collectionZoneInfo)
                holder.loadEventFenceEnteredInto(_collectionEventFenceEntered)
                // A single result only: extra rows contribute ids to the loads but produce no
                // item.
                if (cursor.moveToFirst()) {
                    val _item: PendingFenceWithRelationships
                    val _tmpPendingFence: PendingFenceEntity
                    val _tmpTriggerChainId: UUID
                    val _tmpTextconverter: String? = with(cursor) {
                        if (cursor.isNull(columnIndices.triggerChainId)) null else getString(columnIndices.triggerChainId)
                    }
                    // A NULL triggerChainId reaches parseUuidText as null, although the field is a
                    // non-null UUID.
                    _tmpTriggerChainId =
                        with(holder.uuidConverter) { _tmpTextconverter.parseUuidText() }
                    val _tmpSpatialObject: ISpatialObject
                    val _tmp: String
                    _tmp = with(cursor) {
                        getString(columnIndices.spatialObject)
                    }
                    // spatialObject is parsed from JSON and cast. A value that is not an
                    // ISpatialObject throws and aborts the read.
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
                // Reached only when no exception occurred. k() in the outer finally runs either
                // way.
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
