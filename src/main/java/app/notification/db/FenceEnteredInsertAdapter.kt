package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter

import app.core2.ProviderAdapter

import app.entity.FenceEnteredEntity

import J0.k_2

import O0.f_2

class FenceEnteredInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : k_2<FenceEnteredEntity>(database) {

    override fun c(): String {
        // triggerId has no nullif, so it is stored as given, 0 included. INSERT OR ABORT throws on
        // a constraint violation.
        return "INSERT OR ABORT INTO `event_fence_entered` (`correspondingNotificationId`,`fenceId`,`fenceName`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?)"
    }

    /**
     * Positions follow the INSERT column order. correspondingNotificationId and triggerId are
     * always written; the other fields may be NULL.
     */
    override fun e(statement: f_2, entity: FenceEnteredEntity) {
        statement.N(entity.correspondingNotificationId, 1)
        val idString = ProviderAdapter.uuidToString(entity.fenceId)
        if (idString == null) {
            statement.D(2)
        } else {
            statement.x(2, idString)
        }
        if (entity.fenceName == null) {
            statement.D(3)
        } else {
            statement.x(3, entity.fenceName)
        }
        // An eventTime the converter maps to null is stored as NULL. localEventTime is stored as
        // text.
        val timestamp = InstantConverter.toLong(entity.eventTime)
        if (timestamp == null) {
            statement.D(4)
        } else {
            statement.N(timestamp, 4)
        }
        if (entity.localEventTime == null) {
            statement.D(5)
        } else {
            statement.x(5, entity.localEventTime)
        }
        statement.N(entity.triggerId, 6)
    }
}
