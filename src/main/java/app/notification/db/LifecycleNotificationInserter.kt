/*
 * Inserts one LifecycleNotificationEventEntity into lifecycle_notification_event_entity through
 * Room's EntityInsertionAdapter, binding its seven values in the column order of createQuery.
 * Converters held on holder turn the notification type and the three UUID fields into text and the
 * submission instant into a Long. NULL is bound wherever a converter returns null.
 */
package app.notification.db

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.LifecycleNotificationEventEntity

class LifecycleNotificationInserter(
    val holder: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<LifecycleNotificationEventEntity>(
    database
) {
    /**
     * nullif maps a sequence of 0 to NULL for notificationId, so an entity with sequence 0 does
     * not write 0 as its id. OR ABORT makes a constraint violation throw.
     */
    override fun createQuery(): String = "INSERT OR ABORT INTO `lifecycle_notification_event_entity` (`notificationType`,`installRef`,`projectId`,`retryCount`,`submissionTime`,`lifecycleId`,`notificationId`) VALUES (?,?,?,?,?,?,nullif(?, 0))"

    override fun bind(statement: SupportSQLiteStatement, entity: LifecycleNotificationEventEntity) {
        val _tmpNotificationtypeconverter: String? =
            with(holder.notificationTypeConverter) { entity.notificationType.toText() }
        if (_tmpNotificationtypeconverter == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmpNotificationtypeconverter)
        }
        val _stmtUuidConverter: String? =
            with(holder.uuidConverter) { entity.installRef.toDbString() }
        if (_stmtUuidConverter == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _stmtUuidConverter)
        }
        val _stmtUuidConverter_1: String? =
            with(holder.uuidConverter) { entity.projectId.toDbString() }
        if (_stmtUuidConverter_1 == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _stmtUuidConverter_1)
        }
        // retryCount is widened from Int to Long because bindLong is the statement's only integer
        // binder.
        statement.bindLong(4, entity.retryCount.toLong())
        val _tmpinstantconverter: Long? = with(holder.instantConverter) {
            entity.submissionTime.toDbRep()
        }
        if (_tmpinstantconverter == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmpinstantconverter)
        }
        val _stmtUuidConverter_2: String? =
            with(holder.uuidConverter) { entity.lifecycleId.toDbString() }
        if (_stmtUuidConverter_2 == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, _stmtUuidConverter_2)
        }
        // The entity's sequence fills the notificationId column.
        statement.bindLong(7, entity.sequence)
    }
}
