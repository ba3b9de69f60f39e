package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter

import app.core2.ProviderAdapter

import app.entity.FenceExitedEntity

import J0.k_2

import O0.f_2

class FenceExitedInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : k_2<FenceExitedEntity>(database) {

    override fun c(): String {
        // triggerId has no nullif and is stored as given. INSERT OR ABORT throws on a constraint
        // violation.
        return "INSERT OR ABORT INTO `event_fence_exited` (`correspondingNotificationId`,`fenceId`,`fenceName`,`distance`,`distanceRequired`,`dwellTime`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?,?,?,?)"
    }

    /**
     * distance, distanceRequired, dwellTime and triggerId are always written; fenceName and
     * localEventTime may be NULL.
     */
    override fun e(statement: f_2, entity: FenceExitedEntity) {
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
        statement.J(4, entity.distance)
        statement.J(5, entity.distanceRequired)
        statement.N(entity.dwellTime, 6)
        // An eventTime the converter maps to null is stored as NULL.
        val timestamp = InstantConverter.toLong(entity.eventTime)
        if (timestamp == null) {
            statement.D(7)
        } else {
            statement.N(timestamp, 7)
        }
        if (entity.localEventTime == null) {
            statement.D(8)
        } else {
            statement.x(8, entity.localEventTime)
        }
        statement.N(entity.triggerId, 9)
    }
}
