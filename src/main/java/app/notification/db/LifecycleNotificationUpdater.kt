package app.notification.db

import J0.j_2
import O0.f_2
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.LifecycleNotificationEventEntity

class LifecycleNotificationUpdater(
    val holder: NotificationDatabaseDaos,
    database: RainbowNotificationsDb_Impl
) : j_2<LifecycleNotificationEventEntity>(
    database
) {
    /**
     * There is no triggerChainId column here, so the indexes are shifted one lower than in
     * NotificationEventUpdater. Placeholders 7 and 8 are both the key and must stay equal.
     */
    override fun c(): String = "UPDATE OR ABORT `lifecycle_notification_event_entity` SET `notificationType` = ?,`installRef` = ?,`projectId` = ?,`retryCount` = ?,`submissionTime` = ?,`lifecycleId` = ?,`notificationId` = ? WHERE `notificationId` = ?"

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
        statement.N(entity.retryCount.toLong(), 4)
        val _tmpinstantconverter: Long? = with(holder.instantConverter) {
            entity.submissionTime.toDbRep()
        }
        if (_tmpinstantconverter == null) {
            statement.D(5)
        } else {
            statement.N(_tmpinstantconverter, 5)
        }
        // lifecycleId goes at index 6, after submissionTime, matching the SET order rather than
        // the entity's field order.
        val _stmtUuidConverter_2: String? =
            with(holder.uuidConverter) { entity.lifecycleId.toDbString() }
        if (_stmtUuidConverter_2 == null) {
            statement.D(6)
        } else {
            statement.x(6, _stmtUuidConverter_2)
        }
        // Index 7 rewrites notificationId and index 8 selects the row. Both come from sequence, so
        // the id itself never changes.
        statement.N(entity.sequence, 7)
        statement.N(entity.sequence, 8)
    }
}
