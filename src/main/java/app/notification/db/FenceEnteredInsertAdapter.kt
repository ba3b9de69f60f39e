/*
 * Binds fence-entered events to an insert into event_fence_entered, one parameter per column in
 * the order the SQL lists them. The fence UUID is stored as text through the UUID converter and
 * the event instant as a long through the instant converter. Either converter returning null
 * yields SQL NULL, as does a null name or local time.
 */
package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter


import app.entity.FenceEnteredEntity

import androidx.room.EntityInsertionAdapter

import androidx.sqlite.db.SupportSQLiteStatement

class FenceEnteredInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<FenceEnteredEntity>(database) {

    override fun createQuery(): String {
        return "INSERT OR ABORT INTO `event_fence_entered` (`correspondingNotificationId`,`fenceId`,`fenceName`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: FenceEnteredEntity) {
        // The notification id here and the trigger id at the end are bound directly, without a
        // null branch or nullif, so a 0 is stored as 0.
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
        val timestamp = InstantConverter.toLong(entity.eventTime)
        if (timestamp == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, timestamp)
        }
        if (entity.localEventTime == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.localEventTime)
        }
        statement.bindLong(6, entity.triggerId)
    }
}
