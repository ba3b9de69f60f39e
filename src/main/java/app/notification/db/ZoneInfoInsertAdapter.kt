/*
 * Binds zone info rows to an insert into zone_info, five positional parameters in column order.
 * The UUID is stored as text via the UUID converter and the custom data map as the string the
 * DAO's map converter produces. A null from either converter becomes SQL NULL.
 */
package app.notification.db

import au.com.melmeren.point.data.RainbowNotificationsDb_Impl


import app.entity.ZoneInfoEntity

import androidx.room.EntityInsertionAdapter

import androidx.sqlite.db.SupportSQLiteStatement

class ZoneInfoInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<ZoneInfoEntity>(database) {

    override fun createQuery(): String {
        return "INSERT OR ABORT INTO `zone_info` (`correspondingNotificationId`,`id`,`name`,`customData`,`zoneId`) VALUES (?,?,?,?,nullif(?, 0))"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: ZoneInfoEntity) {
        statement.bindLong(1, entity.correspondingNotificationId)
        val idString = UuidConverter.uuidToString(entity.id)
        if (idString == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, idString)
        }
        // The name is bound with no null branch, so every zone row stores a name. nullif on the
        // last parameter turns a sequence of 0 into NULL for zoneId.
        statement.bindString(3, entity.name)
        val customDataJson = dao.mapConverter.fromMap(entity.customData)
        if (customDataJson == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, customDataJson)
        }
        statement.bindLong(5, entity.sequence)
    }
}
