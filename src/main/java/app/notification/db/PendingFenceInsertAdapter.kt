/*
 * Room insertion adapter for pending_fence rows. bind converts the trigger chain UUID and the
 * spatial object to strings, binding NULL when a converter returns null, and stores eventId as an
 * integer.
 */
package app.notification.db

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.entity.PendingFenceEntity
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

class PendingFenceInsertAdapter(val database: NotificationEventDao, appDatabase: RainbowNotificationsDb_Impl) :
    EntityInsertionAdapter<PendingFenceEntity>(appDatabase) {
    /**
     * OR ABORT makes a constraint conflict fail this insert, and the parameter order matches the
     * bind indexes.
     */
    override fun createQuery(): String = "INSERT OR ABORT INTO `pending_fence` (`triggerChainId`,`spatialObject`,`eventId`) VALUES (?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: PendingFenceEntity) {
        val tmp: String? = UuidConverter.uuidToString(entity.triggerChainId)
        if (tmp == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, tmp)
        }
        val spatialObjectGson: SpatialObjectGson = database.spatialObjectGson
        val tmp_1: String? = spatialObjectGson.spatialObjectToString(entity.spatialObject)
        if (tmp_1 == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, tmp_1)
        }
        // eventId is bound as given, with no nullif mapping of 0.
        statement.bindLong(3, entity.eventId)
    }
}
