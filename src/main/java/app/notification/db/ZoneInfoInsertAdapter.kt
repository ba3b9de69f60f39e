package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

import app.core2.ProviderAdapter

import app.entity.ZoneInfoEntity

import B7.JsonAdapter

import J0.k_2

import O0.f_2

class ZoneInfoInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : k_2<ZoneInfoEntity>(database) {

    override fun c(): String {
        // The zone UUID text goes to the `id` column (position 2). The sequence goes to `zoneId`
        // (position 5), where 0 becomes NULL.
        return "INSERT OR ABORT INTO `zone_info` (`correspondingNotificationId`,`id`,`name`,`customData`,`zoneId`) VALUES (?,?,?,?,nullif(?, 0))"
    }

    override fun e(statement: f_2, entity: ZoneInfoEntity) {
        statement.N(entity.correspondingNotificationId, 1)
        // A UUID the converter maps to null is stored as NULL.
        val idString = ProviderAdapter.uuidToString(entity.zoneId)
        if (idString == null) {
            statement.D(2)
        } else {
            statement.x(2, idString)
        }
        if (entity.zoneName == null) {
            statement.D(3)
        } else {
            statement.x(3, entity.zoneName)
        }
        // customData is stored as JSON text; a null result is stored as NULL.
        val customDataJson = (dao.mapConverter.payload as JsonAdapter<Map<*, *>>).toJson(entity.customData)
        if (customDataJson == null) {
            statement.D(4)
        } else {
            statement.x(4, customDataJson)
        }
        statement.N(entity.sequence, 5)
    }
}
