/*
 * Rewrites an existing lifecycle_notification_event_entity row from a
 * LifecycleNotificationEventEntity through Room's EntityDeletionOrUpdateAdapter, which prepares
 * createQuery and calls bind before each run. The first six values are converted exactly as in the
 * matching insert, and the key is then bound twice.
 */
package app.notification.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.LifecycleNotificationEventEntity

class LifecycleNotificationUpdater(
    val holder: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityDeletionOrUpdateAdapter<LifecycleNotificationEventEntity>(
    database
) {
    /**
     * There is no nullif here, so the WHERE clause matches the stored notificationId literally and
     * an entity with sequence 0 matches only a row whose id is 0. If no row matches, nothing
     * changes and no error is raised.
     */
    override fun createQuery(): String = "UPDATE OR ABORT `lifecycle_notification_event_entity` SET `notificationType` = ?,`installRef` = ?,`projectId` = ?,`retryCount` = ?,`submissionTime` = ?,`lifecycleId` = ?,`notificationId` = ? WHERE `notificationId` = ?"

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
        // sequence fills both the SET notificationId and the WHERE key, so the matched row keeps
        // its id. For sequence 42 the statement sets notificationId = 42 where notificationId =
        // 42.
        statement.bindLong(7, entity.sequence)
        statement.bindLong(8, entity.sequence)
    }
}
