package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter

import app.entity.CrossedFenceEntity

import J0.k_2

import O0.f_2

class CrossedFenceInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : k_2<CrossedFenceEntity>(database) {

    override fun c(): String {
        // crossedFenceId (position 5) takes rowId through nullif, so 0 is stored as NULL. INSERT
        // OR ABORT throws on a constraint violation.
        return "INSERT OR ABORT INTO `crossed_fence` (`correspondingTriggerId`,`fenceId`,`fenceName`,`crossTime`,`crossedFenceId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?)"
    }

    /**
     * fenceId is written as text directly, with no UUID conversion. correspondingTriggerId and
     * rowId are always written.
     */
    override fun e(statement: f_2, entity: CrossedFenceEntity) {
        statement.N(entity.correspondingTriggerId, 1)
        if (entity.fenceId == null) {
            statement.D(2)
        } else {
            statement.x(2, entity.fenceId)
        }
        if (entity.fenceName == null) {
            statement.D(3)
        } else {
            statement.x(3, entity.fenceName)
        }
        val timestamp = InstantConverter.toLong(entity.crossTime)
        if (timestamp == null) {
            statement.D(4)
        } else {
            statement.N(timestamp, 4)
        }
        statement.N(entity.rowId, 5)

        // Embedded location columns are all null when there is no location
        val location = entity.location
        // Positions 6 to 13 must match the location columns of the INSERT text one for one. The
        // null branch covers the same eight positions.
        if (location != null) {
            statement.J(6, location.longitude)
            statement.J(7, location.latitude)
            statement.J(8, location.horizontalAccuracy)
            val locTime = InstantConverter.toLong(location.time)
            if (locTime == null) {
                statement.D(9)
            } else {
                statement.N(locTime, 9)
            }
            if (location.altitude == null) {
                statement.D(10)
            } else {
                statement.J(10, location.altitude)
            }
            if (location.verticalAccuracy == null) {
                statement.D(11)
            } else {
                statement.J(11, location.verticalAccuracy.toDouble())
            }
            if (location.bearing == null) {
                statement.D(12)
            } else {
                statement.J(12, location.bearing.toDouble())
            }
            if (location.speed == null) {
                statement.D(13)
            } else {
                statement.J(13, location.speed.toDouble())
            }
        } else {
            statement.D(6)
            statement.D(7)
            statement.D(8)
            statement.D(9)
            statement.D(10)
            statement.D(11)
            statement.D(12)
            statement.D(13)
        }
    }
}
