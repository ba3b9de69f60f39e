package app.notification.db

import J0.k_2
import O0.f_2
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.LifecycleNotificationEventEntity

class LifecycleNotificationInserter(
    val holder: NotificationDatabaseDaos,
    database: RainbowNotificationsDb_Impl
) : k_2<LifecycleNotificationEventEntity>(
    database
) {
    /**
     * nullif(?, 0) turns a sequence of 0 into NULL for notificationId, so an entity with sequence
     * 0 is never stored under key 0. A nonzero sequence is inserted as given, and OR ABORT stops
     * the statement if that key already exists.
     */
    override fun c(): String = "INSERT OR ABORT INTO `lifecycle_notification_event_entity` (`notificationType`,`installRef`,`projectId`,`retryCount`,`submissionTime`,`lifecycleId`,`notificationId`) VALUES (?,?,?,?,?,?,nullif(?, 0))"

    override fun e(statement: f_2, entity: LifecycleNotificationEventEntity) {
        val _tmpNotificationtypeconverter: String? =
            with(holder.notificationTypeConverter) { entity.notificationType.toText() }
        if (_tmpNotificationtypeconverter == null) {
            statement.D(1)
        } else {
            statement.x(1, _tmpNotificationtypeconverter)
        }
        val _stmtUuidConverter: String? =
            with(holder.uuidConverter) { entity.installRef.toDbString() }
        if (_stmtUuidConverter == null) {
            statement.D(2)
        } else {
            statement.x(2, _stmtUuidConverter)
        }
        val _stmtUuidConverter_1: String? =
            with(holder.uuidConverter) { entity.projectId.toDbString() }
        if (_stmtUuidConverter_1 == null) {
            statement.D(3)
        } else {
            statement.x(3, _stmtUuidConverter_1)
        }
        // retryCount is widened to Long for N.
        statement.N(entity.retryCount.toLong(), 4)
        val _tmpinstantconverter: Long? = with(holder.instantConverter) {
            entity.submissionTime.toDbRep()
        }
        if (_tmpinstantconverter == null) {
            statement.D(5)
        } else {
            statement.N(_tmpinstantconverter, 5)
        }
        val _stmtUuidConverter_2: String? =
            with(holder.uuidConverter) { entity.lifecycleId.toDbString() }
        if (_stmtUuidConverter_2 == null) {
            statement.D(6)
        } else {
            statement.x(6, _stmtUuidConverter_2)
        }
        // Only one key placeholder exists in this statement, unlike the updater, which binds
        // sequence twice.
        statement.N(entity.sequence, 7)
    }
}
