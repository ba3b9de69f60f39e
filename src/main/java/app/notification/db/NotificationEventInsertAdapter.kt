package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter

import app.core2.ProviderAdapter

import app.entity.NotificationEventEntity

import J0.k_2

import O0.f_2

class NotificationEventInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : k_2<NotificationEventEntity>(database) {

    override fun c(): String {
        // notificationId takes the sequence through nullif, so 0 is stored as NULL.
        return "INSERT OR ABORT INTO `notification_event_entity` (`triggerChainId`,`notificationType`,`installRef`,`projectId`,`retryCount`,`submissionTime`,`notificationId`) VALUES (?,?,?,?,?,?,nullif(?, 0))"
    }

    /**
     * UUID fields are stored as text, or NULL when the converter gives null. retryCount is always
     * written.
     */
    override fun e(statement: f_2, entity: NotificationEventEntity) {
        val idStr = ProviderAdapter.uuidToString(entity.triggerChainId)
        if (idStr == null) {
            statement.D(1)
        } else {
            statement.x(1, idStr)
        }
        // The notification type is stored as its typeName text, or NULL when that gives null.
        val typeStr = ProviderAdapter.typeName(entity.notificationType)
        if (typeStr == null) {
            statement.D(2)
        } else {
            statement.x(2, typeStr)
        }
        val installStr = ProviderAdapter.uuidToString(entity.installRef)
        if (installStr == null) {
            statement.D(3)
        } else {
            statement.x(3, installStr)
        }
        val projectStr = ProviderAdapter.uuidToString(entity.projectId)
        if (projectStr == null) {
            statement.D(4)
        } else {
            statement.x(4, projectStr)
        }
        statement.N(entity.retryCount, 5)
        val stamp = InstantConverter.toLong(entity.submissionTime)
        if (stamp == null) {
            statement.D(6)
        } else {
            statement.N(stamp, 6)
        }
        statement.N(entity.sequence, 7)
    }
}
