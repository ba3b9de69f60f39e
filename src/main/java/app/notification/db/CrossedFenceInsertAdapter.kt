/*
 * Writes crossed-fence rows through Room's insertion adapter: createQuery supplies the SQL that
 * Room compiles, and bind fills its thirteen parameters from each entity. Parameter positions
 * follow the column order in the SQL, so changing one requires changing the other. The optional
 * location is flattened into columns 6 through 13, and nullable fields become SQL NULL rather than
 * a default value.
 */
package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter

import app.entity.CrossedFenceEntity

import androidx.room.EntityInsertionAdapter

import androidx.sqlite.db.SupportSQLiteStatement

class CrossedFenceInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<CrossedFenceEntity>(database) {

    override fun createQuery(): String {
        // INSERT OR ABORT makes a constraint conflict fail the statement and undo its changes.
        // nullif sends a row id of 0 as NULL, which SQLite replaces with a fresh key when that
        // column is an integer primary key.
        return "INSERT OR ABORT INTO `crossed_fence` (`correspondingTriggerId`,`fenceId`,`fenceName`,`crossTime`,`crossedFenceId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: CrossedFenceEntity) {
        statement.bindLong(1, entity.correspondingTriggerId)
        if (entity.fenceId == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.fenceId)
        }
        if (entity.fenceName == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.fenceName)
        }
        // The instant is stored as the long the converter returns; a null result leaves the column
        // NULL.
        val timestamp = InstantConverter.toLong(entity.crossTime)
        if (timestamp == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, timestamp)
        }
        statement.bindLong(5, entity.rowId)

        // Embedded location columns are all null when there is no location
        val location = entity.location
        if (location != null) {
            statement.bindDouble(6, location.longitude)
            statement.bindDouble(7, location.latitude)
            // Horizontal accuracy is widened to a double because the statement only offers long,
            // double, string, blob and null bindings.
            statement.bindDouble(8, location.horizontalAccuracy.toDouble())
            val locTime = InstantConverter.toLong(location.time)
            if (locTime == null) {
                statement.bindNull(9)
            } else {
                statement.bindLong(9, locTime)
            }
            if (location.altitude == null) {
                statement.bindNull(10)
            } else {
                statement.bindDouble(10, location.altitude)
            }
            if (location.verticalAccuracy == null) {
                statement.bindNull(11)
            } else {
                statement.bindDouble(11, location.verticalAccuracy.toDouble())
            }
            if (location.bearing == null) {
                statement.bindNull(12)
            } else {
                statement.bindDouble(12, location.bearing.toDouble())
            }
            if (location.speed == null) {
                statement.bindNull(13)
            } else {
                statement.bindDouble(13, location.speed.toDouble())
            }
        } else {
            statement.bindNull(6)
            statement.bindNull(7)
            statement.bindNull(8)
            statement.bindNull(9)
            statement.bindNull(10)
            statement.bindNull(11)
            statement.bindNull(12)
            statement.bindNull(13)
        }
    }
}
