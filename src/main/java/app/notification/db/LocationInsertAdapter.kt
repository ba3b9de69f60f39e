package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.converter.InstantConverter

import app.entity.LocationDetailsEntity

import J0.k_2

import O0.f_2

class LocationInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : k_2<LocationDetailsEntity>(database) {

    override fun c(): String {
        // INSERT OR ABORT throws on a constraint violation. The last value goes through nullif, so
        // a sequence of 0 is stored as NULL.
        return "INSERT OR ABORT INTO `location` (`correspondingTriggerId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`,`locationId`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))"
    }

    /**
     * Positions 1 to 10 follow the column order of the INSERT text. Longitude, latitude and
     * horizontalAccuracy are always written; the later numeric fields may be NULL.
     */
    override fun e(statement: f_2, entity: LocationDetailsEntity) {
        statement.N(entity.correspondingTriggerId, 1)
        statement.J(2, entity.longitude)
        statement.J(3, entity.latitude)
        statement.J(4, entity.horizontalAccuracy)
        // A time the converter maps to null is stored as NULL.
        val timestamp = InstantConverter.toLong(entity.time)
        if (timestamp == null) {
            statement.D(5)
        } else {
            statement.N(timestamp, 5)
        }
        if (entity.altitude == null) {
            statement.D(6)
        } else {
            statement.J(6, entity.altitude)
        }
        if (entity.verticalAccuracy == null) {
            statement.D(7)
        } else {
            statement.J(7, entity.verticalAccuracy.toDouble())
        }
        if (entity.bearing == null) {
            statement.D(8)
        } else {
            statement.J(8, entity.bearing.toDouble())
        }
        if (entity.speed == null) {
            statement.D(9)
        } else {
            statement.J(9, entity.speed.toDouble())
        }
        statement.N(entity.sequence, 10)
    }
}
