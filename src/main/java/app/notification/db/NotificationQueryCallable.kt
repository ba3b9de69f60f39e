package app.notification.db

import au.com.melmeren.model.geo.ISpatialObject

import app.core2.ProviderAdapter

import app.entity.FenceEnteredEntity
import app.entity.PendingFenceEntity
import app.entity.PendingFenceWithRelationships
import app.entity.ZoneInfoEntity

import B7.JsonAdapter

import J0.y_2

import L0.b_2
import L0.c_2

import s.e_2

import java.util.concurrent.Callable

/**
 * Kind 0 deletes one zone info entry. Any other kind runs argument as a query and returns each
 * fence with its zone and entered events.
 */
class NotificationQueryCallable(
    private val dao: NotificationEventDao,
    private val argument: Any,
    private val kind: Int
) : Callable<Any?> {

    override fun call(): Any? {
        // If argument has the wrong type for the chosen kind, the cast throws ClassCastException.
        when (kind) {
            0 -> {
                val db = dao.database
                db.c()
                try {
                    dao.lifecycleDeletion.f(argument as ZoneInfoEntity)
                    db.q()
                    return Unit
                } finally {
                    // Runs on every exit, including when the deletion throws.
                    db.k()
                }
            }

            else -> {
                val query = argument as y_2
                val db = dao.database
                db.c()
                try {
                    val cursor = c_2.b(db, query, true)
                    try {
                        val idIdx = b_2.b(cursor, "triggerChainId")
                        val shapeIdx = b_2.b(cursor, "spatialObject")
                        val eventIdIdx = b_2.b(cursor, "eventId")
                        val zoneeventMapEvent = e_2<ZoneInfoEntity?>()
                        val eventEntityPoly = e_2<ArrayList<FenceEnteredEntity>?>()
                        // Register every event id first so the related rows can be loaded in bulk
                        while (cursor.moveToNext()) {
                            // Zones start as null, so an event with no zone row keeps null. Fence
                            // lists start empty, and a repeated event id keeps one list.
                            val linkId = cursor.getLong(eventIdIdx)
                            zoneeventMapEvent.j(linkId, null)
                            val refLinkId = cursor.getLong(eventIdIdx)
                            if (eventEntityPoly.e(refLinkId) == null) {
                                eventEntityPoly.j(refLinkId, ArrayList())
                            }
                        }
                        // Rewinds before the first row so the second pass reads every row again.
                        cursor.moveToPosition(-1)
                        dao.loadZoneInfosInto(zoneeventMapEvent)
                        dao.loadEventFenceEnteredInto(eventEntityPoly)
                        // Sized to the row count; each row gives exactly one result.
                        val result = ArrayList<PendingFenceWithRelationships>(cursor.getCount())

                        while (cursor.moveToNext()) {
                            val idRaw = if (cursor.isNull(idIdx)) null else cursor.getString(idIdx)
                            val idUuid = ProviderAdapter.parseUuid(idRaw)
                            val jsonShape = if (cursor.isNull(shapeIdx)) null else cursor.getString(shapeIdx)
                            // A NULL spatialObject column reaches fromJson as null.
                            val shapeMoshi = (dao.spatialObjectGson.a as JsonAdapter<ISpatialObject>).fromJson(jsonShape)
                            val linkId = cursor.getLong(eventIdIdx)
                            val fenceEntity = PendingFenceEntity(idUuid, shapeMoshi, linkId)
                            val zoneKey = cursor.getLong(eventIdIdx)
                            val zone = zoneeventMapEvent.e(zoneKey)
                            val polyKey = cursor.getLong(eventIdIdx)
                            var entryInired = eventEntityPoly.e(polyKey)
                            // Falls back to an empty list when no list was registered for this
                            // event id.
                            if (entryInired == null) {
                                entryInired = ArrayList()
                            }
                            result.add(PendingFenceWithRelationships(fenceEntity, zone, entryInired))
                        }
                        db.q()
                        return result
                    } finally {
                        // The cursor is closed before h() runs, on success and on failure alike.
                        cursor.close()
                        query.h()
                    }
                } finally {
                    // Runs last on every exit, after the cursor and query cleanup.
                    db.k()
                }
            }
        }
    }
}
