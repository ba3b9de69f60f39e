package app.notification.db

import J0.j_2
import O0.f_2
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl
import app.entity.NotificationEventEntity

class NotificationEventUpdater(
    val holder: NotificationDatabaseDaos,
    database: RainbowNotificationsDb_Impl
) : j_2<NotificationEventEntity>(
    database
) {
    /**
     * Every column is set, including the key itself, and the WHERE clause matches on that same
     * key. Placeholders 7 and 8 must therefore carry the same value, or the update would move the
     * row to a new notificationId.
     */
    override fun c(): String = "UPDATE OR ABORT `notification_event_entity` SET `triggerChainId` = ?,`notificationType` = ?,`installRef` = ?,`projectId` = ?,`retryCount` = ?,`submissionTime` = ?,`notificationId` = ? WHERE `notificationId` = ?"

    /**
     * Bind indexes follow the SET list in c(): 1 to 7 are the new values and 8 is the WHERE key. A
     * null converted value goes through D instead of x or N.
     */
    override fun e(statement: f_2, entity: NotificationEventEntity) {
        val _stmtUuidConverter: String? =
            with(holder.uuidConverter) { entity.triggerChainId.toDbString() }
        if (_stmtUuidConverter == null) {
            statement.D(1)
        } else {
            statement.x(1, _stmtUuidConverter)
        }
        val _tmpNotificationtypeconverter: String? =
            with(holder.notificationTypeConverter) { entity.notificationType.toText() }
        if (_tmpNotificationtypeconverter == null) {
            statement.D(2)
        } else {
            statement.x(2, _tmpNotificationtypeconverter)
        }
        val _stmtUuidConverter_1: String? =
            with(holder.uuidConverter) { entity.installRef.toDbString() }
        if (_stmtUuidConverter_1 == null) {
            statement.D(3)
        } else {
            statement.x(3, _stmtUuidConverter_1)
        }
        val _stmtUuidConverter_2: String? =
            with(holder.uuidConverter) { entity.projectId.toDbString() }
        if (_stmtUuidConverter_2 == null) {
            statement.D(4)
        } else {
            statement.x(4, _stmtUuidConverter_2)
        }
        // retryCount is widened to Long, since N takes the value as a Long.
        statement.N(entity.retryCount.toLong(), 5)
        val _tmpinstantconverter: Long? = with(holder.instantConverter) {
            entity.submissionTime.toDbRep()
        }
        if (_tmpinstantconverter == null) {
            statement.D(6)
        } else {
            statement.N(_tmpinstantconverter, 6)
        }
        // sequence fills both the notificationId SET value and the WHERE key, so the matched row
        // keeps its own id.
        statement.N(entity.sequence, 7)
        statement.N(entity.sequence, 8)
    }
}
