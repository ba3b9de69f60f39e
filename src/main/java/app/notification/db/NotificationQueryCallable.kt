/*
 * Runs one of two database jobs chosen by kind, each inside a transaction that is committed only
 * if the body finishes without throwing. Kind 0 deletes the given zone info entity and returns
 * Unit. Any other kind treats the argument as a prepared query over pending fences and returns a
 * list of them, each joined with its zone info and its fence-entered events. The query path reads
 * the cursor twice: first to collect event ids, then, after the DAO loads the related rows in
 * bulk, to build the results.
 */
package app.notification.db

import androidx.room.util.query as dbQuery
import androidx.room.util.getColumnIndexOrThrow

import au.com.melmeren.model.geo.ISpatialObject


import app.entity.FenceEnteredWithRelationships
import app.entity.PendingFenceEntity
import app.entity.PendingFenceWithRelationships
import app.entity.ZoneInfoEntity

import com.squareup.moshi.JsonAdapter

import androidx.room.RoomSQLiteQuery


import androidx.collection.LongSparseArray

import java.util.concurrent.Callable

class NotificationQueryCallable(
    private val dao: NotificationEventDao,
    private val argument: Any,
    private val kind: Int
) : Callable<Any?> {

    override fun call(): Any? {
        when (kind) {
            0 -> {
                val db = dao.database
                db.beginTransaction()
                try {
                    // The cast throws ClassCastException if the argument is not a zone info
                    // entity; the transaction then ends without being marked successful.
                    dao.zoneInfoDeleteAdapter.handle(argument as ZoneInfoEntity)
                    db.setTransactionSuccessful()
                    return Unit
                } finally {
                    db.endTransaction()
                }
            }

            else -> {
                val query = argument as RoomSQLiteQuery
                val db = dao.database
                db.beginTransaction()
                try {
                    val cursor = dbQuery(db, query, true, null)
                    try {
                        val idIdx = getColumnIndexOrThrow(cursor, "triggerChainId")
                        val shapeIdx = getColumnIndexOrThrow(cursor, "spatialObject")
                        val eventIdIdx = getColumnIndexOrThrow(cursor, "eventId")
                        val zoneeventMapEvent = LongSparseArray<ZoneInfoEntity?>()
                        val eventEntityPoly = LongSparseArray<ArrayList<FenceEnteredWithRelationships>>()
                        // Register every event id first so the related rows can be loaded in bulk
                        while (cursor.moveToNext()) {
                            val linkId = cursor.getLong(eventIdIdx)
                            // Each event id is entered with a null value, so a repeated id just
                            // overwrites the same slot.
                            zoneeventMapEvent.put(linkId, null)
                            val refLinkId = cursor.getLong(eventIdIdx)
                            // A list is created only for an id not seen yet, so rows sharing an
                            // event id share one list of fence-entered events.
                            if (eventEntityPoly.get(refLinkId) == null) {
                                eventEntityPoly.put(refLinkId, ArrayList())
                            }
                        }
                        // Rewinding to -1 places the cursor before the first row, so the next
                        // moveToNext starts over from row 0.
                        cursor.moveToPosition(-1)
                        dao.loadZoneInfosInto(zoneeventMapEvent)
                        dao.loadFenceEnteredEventsInto(eventEntityPoly)
                        val result = ArrayList<PendingFenceWithRelationships>(cursor.getCount())

                        while (cursor.moveToNext()) {
                            val idRaw = if (cursor.isNull(idIdx)) null else cursor.getString(idIdx)
                            val idUuid = UuidConverter.parseUuid(idRaw)
                            val jsonShape = if (cursor.isNull(shapeIdx)) null else cursor.getString(shapeIdx)
                            val shapeMoshi = dao.spatialObjectGson.stringToSpatialObject(jsonShape)
                            val linkId = cursor.getLong(eventIdIdx)
                            // Both the trigger chain id and the spatial object must be non-null. A
                            // NULL column or a null converter result throws NullPointerException
                            // here and rolls back the transaction.
                            val fenceEntity = PendingFenceEntity(idUuid!!, shapeMoshi!!, linkId)
                            val zoneKey = cursor.getLong(eventIdIdx)
                            val zone = zoneeventMapEvent.get(zoneKey)
                            val polyKey = cursor.getLong(eventIdIdx)
                            var entryInired = eventEntityPoly.get(polyKey)
                            // An event id with no list falls back to an empty list, so every
                            // result carries a non-null event list.
                            if (entryInired == null) {
                                entryInired = ArrayList()
                            }
                            result.add(PendingFenceWithRelationships(fenceEntity, zone, entryInired))
                        }
                        db.setTransactionSuccessful()
                        return result
                    } finally {
                        // Closing the cursor and releasing the query run even on failure, before
                        // the transaction ends in the outer finally.
                        cursor.close()
                        query.release()
                    }
                } finally {
                    db.endTransaction()
                }
            }
        }
    }
}
