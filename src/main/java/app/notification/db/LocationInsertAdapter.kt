/*
 * Binds location details to an insert into the location table, ten positional parameters in column
 * order. Accuracy, bearing and speed are widened to doubles for binding, and optional measurements
 * become SQL NULL when absent. The fix time is stored as a long via the instant converter.
 */
package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter

import app.entity.LocationDetailsEntity

import androidx.room.EntityInsertionAdapter

import androidx.sqlite.db.SupportSQLiteStatement

class LocationInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<LocationDetailsEntity>(database) {

    override fun createQuery(): String {
        // nullif turns a sequence of 0 into NULL for locationId, letting SQLite assign a new key
        // when that column is an integer primary key. Any other sequence is inserted as given, and
        // a clash aborts the statement.
        return "INSERT OR ABORT INTO `location` (`correspondingTriggerId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`,`locationId`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: LocationDetailsEntity) {
        statement.bindLong(1, entity.correspondingTriggerId)
        // Coordinates and horizontal accuracy are bound without a null check, so every stored
        // location has them.
        statement.bindDouble(2, entity.longitude)
        statement.bindDouble(3, entity.latitude)
        statement.bindDouble(4, entity.horizontalAccuracy.toDouble())
        val timestamp = InstantConverter.toLong(entity.time)
        if (timestamp == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, timestamp)
        }
        if (entity.altitude == null) {
            statement.bindNull(6)
        } else {
            statement.bindDouble(6, entity.altitude)
        }
        if (entity.verticalAccuracy == null) {
            statement.bindNull(7)
        } else {
            statement.bindDouble(7, entity.verticalAccuracy.toDouble())
        }
        if (entity.bearing == null) {
            statement.bindNull(8)
        } else {
            statement.bindDouble(8, entity.bearing.toDouble())
        }
        if (entity.speed == null) {
            statement.bindNull(9)
        } else {
            statement.bindDouble(9, entity.speed.toDouble())
        }
        statement.bindLong(10, entity.sequence)
    }
}
