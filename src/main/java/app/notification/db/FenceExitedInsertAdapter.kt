/*
 * Binds fence-exited events to an insert into event_fence_exited, nine parameters matched by
 * position to the listed columns. Identifiers and times go through the UUID and instant
 * converters, and null results become SQL NULL. A null name or local time maps to NULL directly.
 */
package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter


import app.entity.FenceExitedEntity

import androidx.room.EntityInsertionAdapter

import androidx.sqlite.db.SupportSQLiteStatement

class FenceExitedInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<FenceExitedEntity>(database) {

    override fun createQuery(): String {
        return "INSERT OR ABORT INTO `event_fence_exited` (`correspondingNotificationId`,`fenceId`,`fenceName`,`distance`,`distanceRequired`,`dwellTime`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: FenceExitedEntity) {
        statement.bindLong(1, entity.correspondingNotificationId)
        val idString = UuidConverter.uuidToString(entity.fenceId)
        if (idString == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, idString)
        }
        if (entity.fenceName == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.fenceName)
        }
        // Distance, required distance and dwell time have no null branch, so every row stores a
        // value for them; dwell time is bound as a long.
        statement.bindDouble(4, entity.distance)
        statement.bindDouble(5, entity.distanceRequired)
        statement.bindLong(6, entity.dwellTime)
        val timestamp = InstantConverter.toLong(entity.eventTime)
        if (timestamp == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, timestamp)
        }
        if (entity.localEventTime == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.localEventTime)
        }
        statement.bindLong(9, entity.triggerId)
    }
}
