/*
 * Updates a notification_event_entity row from a NotificationEventEntity through Room's
 * EntityDeletionOrUpdateAdapter, whose bind fills eight placeholders in the order of createQuery.
 * holder.uuidConverter turns triggerChainId, installRef and projectId into text,
 * holder.notificationTypeConverter does the same for the type, and holder.instantConverter turns
 * submissionTime into a Long. Each value is bound as NULL when its converter returns null.
 */
package app.notification.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.NotificationEventEntity

class NotificationEventUpdater(
    val holder: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityDeletionOrUpdateAdapter<NotificationEventEntity>(
    database
) {
    /**
     * OR ABORT makes a constraint clash throw. A sequence that matches no stored notificationId
     * updates no row.
     */
    override fun createQuery(): String = "UPDATE OR ABORT `notification_event_entity` SET `triggerChainId` = ?,`notificationType` = ?,`installRef` = ?,`projectId` = ?,`retryCount` = ?,`submissionTime` = ?,`notificationId` = ? WHERE `notificationId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: NotificationEventEntity) {
        val _stmtUuidConverter: String? =
            with(holder.uuidConverter) { entity.triggerChainId.toDbString() }
        if (_stmtUuidConverter == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _stmtUuidConverter)
        }
        val _tmpNotificationtypeconverter: String? =
            with(holder.notificationTypeConverter) { entity.notificationType.toText() }
        if (_tmpNotificationtypeconverter == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmpNotificationtypeconverter)
        }
        val _stmtUuidConverter_1: String? =
            with(holder.uuidConverter) { entity.installRef.toDbString() }
        if (_stmtUuidConverter_1 == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _stmtUuidConverter_1)
        }
        val _stmtUuidConverter_2: String? =
            with(holder.uuidConverter) { entity.projectId.toDbString() }
        if (_stmtUuidConverter_2 == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, _stmtUuidConverter_2)
        }
        // retryCount is widened to Long for bindLong.
        statement.bindLong(5, entity.retryCount.toLong())
        val _tmpinstantconverter: Long? = with(holder.instantConverter) {
            entity.submissionTime.toDbRep()
        }
        if (_tmpinstantconverter == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, _tmpinstantconverter)
        }
        // The same sequence is bound as the new notificationId and as the WHERE key, so the row is
        // found by its id and keeps it. Sequence 7 updates only the row whose notificationId is 7.
        statement.bindLong(7, entity.sequence)
        statement.bindLong(8, entity.sequence)
    }
}
