/*
 * Room insertion adapter that writes one AppInfoEntity as a row of app_info. createQuery supplies
 * the SQL with nine positional parameters, and bind fills them in the same order. bind writes NULL
 * for each absent string and turns the metadata map into text through the converter held by the
 * DAO passed in.
 */
package app.notification.db

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.entity.AppInfoEntity
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

class AppInfoInsertAdapter(val database: NotificationEventDao, appDatabase: RainbowNotificationsDb_Impl) :
    EntityInsertionAdapter<AppInfoEntity>(appDatabase) {
    /**
     * Placeholder order must match the bind indexes 1 to 9. nullif(?, 0) inserts NULL in place of
     * a rowId of 0, and OR ABORT makes a constraint conflict fail the statement.
     */
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `app_info` (`correspondingNotificationId`,`customerApplicationId`,`appBuildVersion`,`customEventMetaData`,`minSdkVersion`,`compileSdkVersion`,`targetSdkVersion`,`sdkVersion`,`appInfoId`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))"

    override fun bind(statement: SupportSQLiteStatement, entity: AppInfoEntity) {
        statement.bindLong(1, entity.correspondingNotificationId)
        if (entity.customerApplicationId == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.customerApplicationId)
        }
        if (entity.appBuildVersion == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.appBuildVersion)
        }
        val mapConverter: MapConverter = database.mapConverter
        val tmp: String? = mapConverter.fromMap(entity.customEventMetaData)
        if (tmp == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, tmp)
        }
        if (entity.minSdkVersion == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.minSdkVersion)
        }
        if (entity.compileSdkVersion == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entity.compileSdkVersion)
        }
        if (entity.targetSdkVersion == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, entity.targetSdkVersion)
        }
        if (entity.sdkVersion == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.sdkVersion)
        }
        // Bound last to match appInfoId, the ninth column, so an entity with rowId 0 reaches the
        // table as NULL.
        statement.bindLong(9, entity.rowId)
    }
}
