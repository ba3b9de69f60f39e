/*
 * Binds notification events to an insert into notification_event_entity, seven positional
 * parameters in column order. The three UUID fields are stored as text through the UUID converter,
 * the notification type as the name the type converter returns, and the submission instant as a
 * long. Any converter returning null yields SQL NULL.
 */
package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter


import app.entity.NotificationEventEntity

import androidx.room.EntityInsertionAdapter

import androidx.sqlite.db.SupportSQLiteStatement

class NotificationEventInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<NotificationEventEntity>(database) {

    override fun createQuery(): String {
        // nullif sends a sequence of 0 as NULL for notificationId, so SQLite can assign the id
        // when that column is an integer primary key. OR ABORT fails the insert on any constraint
        // conflict.
        return "INSERT OR ABORT INTO `notification_event_entity` (`triggerChainId`,`notificationType`,`installRef`,`projectId`,`retryCount`,`submissionTime`,`notificationId`) VALUES (?,?,?,?,?,?,nullif(?, 0))"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: NotificationEventEntity) {
        val idStr = UuidConverter.uuidToString(entity.triggerChainId)
        if (idStr == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, idStr)
        }
        val typeStr = NotificationTypeConverter.typeName(entity.notificationType)
        if (typeStr == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, typeStr)
        }
        val installStr = UuidConverter.uuidToString(entity.installRef)
        if (installStr == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, installStr)
        }
        val projectStr = UuidConverter.uuidToString(entity.projectId)
        if (projectStr == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, projectStr)
        }
        // The retry count is an Int widened to long, since the statement has no int binding.
        statement.bindLong(5, entity.retryCount.toLong())
        val stamp = InstantConverter.toLong(entity.submissionTime)
        if (stamp == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, stamp)
        }
        statement.bindLong(7, entity.sequence)
    }
}
