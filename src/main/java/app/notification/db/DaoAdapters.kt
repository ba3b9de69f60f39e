package app.notification.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.entity.AppInfoEntity
import app.entity.AppStateEntity
import app.entity.CrossedFenceEntity
import app.entity.DeviceInfoEntity
import app.entity.FenceEnteredEntity
import app.entity.FenceExitedEntity
import app.entity.LifecycleEventEntity
import app.entity.LifecycleNotificationEventEntity
import app.entity.LocationDetailsEntity
import app.entity.NotificationEventEntity
import app.entity.PendingFenceEntity
import app.entity.ZoneInfoEntity
import au.com.melmeren.point.data.RainbowNotificationsDb_Impl

/**
 * device_info rows. nullif(?, 0) stores a rowId of 0 as NULL, so SQLite assigns the key.
 */
class DeviceInfoInsertAdapter(
    private val dao: NotificationEventDao,
    database: RainbowNotificationsDb_Impl
) : EntityInsertionAdapter<DeviceInfoEntity>(database) {

    override fun createQuery(): String =
        "INSERT OR ABORT INTO `device_info` (`correspondingNotificationId`,`os`,`osVersion`,`deviceType`,`deviceInfoId`) VALUES (?,?,?,?,nullif(?, 0))"

    override fun bind(statement: SupportSQLiteStatement, entity: DeviceInfoEntity) {
        statement.bindLong(1, entity.correspondingNotificationId)
        statement.bindString(2, entity.os)
        statement.bindString(3, entity.osVersion)
        statement.bindString(4, entity.deviceType)
        statement.bindLong(5, entity.rowId)
    }
}

/**
 * Deletes pending_fence rows by their key, eventId.
 */
class PendingNotificationDeleteAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<PendingFenceEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `pending_fence` WHERE `eventId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: PendingFenceEntity) {
        statement.bindLong(1, entity.eventId)
    }
}

/**
 * Deletes crossed_fence rows by crossedFenceId.
 */
class DeleteEntityAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<CrossedFenceEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `crossed_fence` WHERE `crossedFenceId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: CrossedFenceEntity) {
        statement.bindLong(1, entity.rowId)
    }
}

/**
 * Deletes app_state rows by appStateId.
 */
class AppStateDeletionAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<AppStateEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `app_state` WHERE `appStateId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: AppStateEntity) {
        statement.bindLong(1, entity.rowId)
    }
}

/**
 * Rewrites every column of an app_state row, found by appStateId. Enums are stored by name, as
 * AppStateInserter stores them.
 */
class AppStateUpdateAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<AppStateEntity>(database) {

    override fun createQuery(): String =
        "UPDATE OR ABORT `app_state` SET `correspondingTriggerId` = ?,`locationPermission` = ?,`notificationPermission` = ?,`batteryLevel` = ?,`lastRuleUpdate` = ?,`viewState` = ?,`foregroundServiceEnabled` = ?,`appStateId` = ? WHERE `appStateId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: AppStateEntity) {
        statement.bindLong(1, entity.correspondingTriggerId)
        statement.bindString(2, entity.locationPermission.name)
        statement.bindString(3, entity.notificationPermission.name)
        statement.bindLong(4, entity.batteryLevel.toLong())
        val lastRuleUpdate = app.converter.InstantConverter.toLong(entity.lastRuleUpdate)
        if (lastRuleUpdate == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, lastRuleUpdate)
        }
        statement.bindString(6, entity.viewState.name)
        statement.bindLong(7, if (entity.foregroundServiceEnabled) 1L else 0L)
        statement.bindLong(8, entity.rowId)
        statement.bindLong(9, entity.rowId)
    }
}

/**
 * Deletes lifecycle_notification_event_entity rows by notificationId.
 */
class LifecycleNotificationDeleteAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<LifecycleNotificationEventEntity>(database) {

    override fun createQuery(): String =
        "DELETE FROM `lifecycle_notification_event_entity` WHERE `notificationId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: LifecycleNotificationEventEntity) {
        statement.bindLong(1, entity.sequence)
    }
}

/**
 * Deletes notification_event_entity rows by notificationId.
 */
class NotificationEventDeleteAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<NotificationEventEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `notification_event_entity` WHERE `notificationId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: NotificationEventEntity) {
        statement.bindLong(1, entity.sequence)
    }
}

/**
 * Deletes zone_info rows by zoneId.
 */
class ZoneInfoDeleteAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<ZoneInfoEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `zone_info` WHERE `zoneId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: ZoneInfoEntity) {
        statement.bindLong(1, entity.sequence)
    }
}

/**
 * Deletes app_info rows by appInfoId.
 */
class AppInfoDeletionAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<AppInfoEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `app_info` WHERE `appInfoId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: AppInfoEntity) {
        statement.bindLong(1, entity.rowId)
    }
}

/**
 * Deletes device_info rows by deviceInfoId.
 */
class DeviceInfoDeletionAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<DeviceInfoEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `device_info` WHERE `deviceInfoId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: DeviceInfoEntity) {
        statement.bindLong(1, entity.rowId)
    }
}

/**
 * Deletes event_fence_entered rows by triggerId.
 */
class EventFenceEnteredDeletionAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<FenceEnteredEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `event_fence_entered` WHERE `triggerId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: FenceEnteredEntity) {
        statement.bindLong(1, entity.triggerId)
    }
}

/**
 * Deletes event_fence_exited rows by triggerId.
 */
class EventFenceExitedDeletionAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<FenceExitedEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `event_fence_exited` WHERE `triggerId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: FenceExitedEntity) {
        statement.bindLong(1, entity.triggerId)
    }
}

/**
 * Deletes event_lifecycle rows by triggerId.
 */
class EventLifecycleDeletionAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<LifecycleEventEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `event_lifecycle` WHERE `triggerId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: LifecycleEventEntity) {
        statement.bindLong(1, entity.triggerId)
    }
}

/**
 * Deletes location rows by locationId.
 */
class LocationDeletionAdapter(database: RainbowNotificationsDb_Impl) :
    EntityDeletionOrUpdateAdapter<LocationDetailsEntity>(database) {

    override fun createQuery(): String = "DELETE FROM `location` WHERE `locationId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: LocationDetailsEntity) {
        statement.bindLong(1, entity.sequence)
    }
}
