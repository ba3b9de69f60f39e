package au.com.melmeren.point.data

import J0.h_2
import J0.o_2
import J0.s_2
import J0.x_2
import L0.f_2
import app.notification.db.EventRepository2
import app.notification.db.NotificationEventDao
import java.util.Arrays
import java.util.Collections

/**
 * Declares twelve tables in f, lists the same twelve in e and clears them in d. A table added or
 * renamed has to change in all three places and in the check inside the nested f.
 */
public class RainbowNotificationsDb_Impl : RainbowNotificationsDb() {
  /**
   * Volatile so the unlocked read in dao() sees a reference written under the lock by another
   * thread.
   */
  @Volatile
  @JvmField
  public var notificationEventDao: NotificationEventDao? = null

  /**
   * Builds the open callback holding the schema SQL and its check, then hands it with config.a and
   * config.b to config.c.a. The first hash passed to x_2 at the end is the same literal written
   * into room_master_table in a, so the two must stay equal.
   */
  override fun f(config: h_2): O0.c_2 {
    val _openCallback: x_2 = x_2(config,
        object : x_2.a_2(5) {
      // Creates every table and the master row. IF NOT EXISTS leaves an existing table and its
      // rows as they are, even if its columns differ; only the check in f would catch that.
      override fun a(connection: P0.c_2) {
        connection.w("CREATE TABLE IF NOT EXISTS `app_info` (`correspondingNotificationId` INTEGER NOT NULL, `customerApplicationId` TEXT NOT NULL, `appBuildVersion` TEXT NOT NULL, `customEventMetaData` TEXT NOT NULL, `minSdkVersion` TEXT, `compileSdkVersion` TEXT, `targetSdkVersion` TEXT NOT NULL, `sdkVersion` TEXT NOT NULL, `appInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.w("CREATE TABLE IF NOT EXISTS `app_state` (`correspondingTriggerId` INTEGER NOT NULL, `locationPermission` TEXT NOT NULL, `notificationPermission` TEXT NOT NULL, `batteryLevel` INTEGER NOT NULL, `lastRuleUpdate` INTEGER, `viewState` TEXT NOT NULL, `foregroundServiceEnabled` INTEGER NOT NULL, `appStateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.w("CREATE TABLE IF NOT EXISTS `device_info` (`correspondingNotificationId` INTEGER NOT NULL, `os` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `deviceInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // triggerId is a plain primary key with no AUTOINCREMENT, so the caller supplies it. A
        // second row with the same triggerId conflicts instead of getting a new id. The same holds
        // for event_fence_exited, event_lifecycle and, with eventId, pending_fence.
        connection.w("CREATE TABLE IF NOT EXISTS `event_fence_entered` (`correspondingNotificationId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))")
        connection.w("CREATE TABLE IF NOT EXISTS `event_fence_exited` (`correspondingNotificationId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `distance` REAL NOT NULL, `distanceRequired` REAL NOT NULL, `dwellTime` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))")
        // With AUTOINCREMENT, SQLite never reuses a rowid, even after its row is deleted, so ids
        // keep rising after d() empties the table.
        connection.w("CREATE TABLE IF NOT EXISTS `location` (`correspondingTriggerId` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `horizontalAccuracy` REAL NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `verticalAccuracy` REAL, `bearing` REAL, `speed` REAL, `locationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // crossed_fence repeats the location columns inline, with its key in the middle. Column
        // order does not matter to the check in f, which keys columns by name.
        connection.w("CREATE TABLE IF NOT EXISTS `crossed_fence` (`correspondingTriggerId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `crossTime` INTEGER NOT NULL, `crossedFenceId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `horizontalAccuracy` REAL NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `verticalAccuracy` REAL, `bearing` REAL, `speed` REAL)")
        connection.w("CREATE TABLE IF NOT EXISTS `event_lifecycle` (`eventType` TEXT NOT NULL, `correspondingNotificationId` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))")
        connection.w("CREATE TABLE IF NOT EXISTS `lifecycle_notification_event_entity` (`notificationType` TEXT NOT NULL, `installRef` TEXT NOT NULL, `projectId` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `submissionTime` INTEGER NOT NULL, `lifecycleId` TEXT NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.w("CREATE TABLE IF NOT EXISTS `notification_event_entity` (`triggerChainId` TEXT NOT NULL, `notificationType` TEXT NOT NULL, `installRef` TEXT NOT NULL, `projectId` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `submissionTime` INTEGER NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.w("CREATE TABLE IF NOT EXISTS `pending_fence` (`triggerChainId` TEXT NOT NULL, `spatialObject` TEXT NOT NULL, `eventId` INTEGER NOT NULL, PRIMARY KEY(`eventId`))")
        connection.w("CREATE TABLE IF NOT EXISTS `zone_info` (`correspondingNotificationId` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `customData` TEXT NOT NULL, `zoneId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps exactly one row with id 42. Running this again overwrites the
        // hash rather than failing on the duplicate key.
        connection.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e51886b385347240f1499f2c3b10d31')")
      }

      // Drops the twelve data tables. IF EXISTS makes a missing table a no-op rather than an
      // error. room_master_table is not dropped here.
      override fun b(connection: P0.c_2) {
        connection.w("DROP TABLE IF EXISTS `app_info`")
        connection.w("DROP TABLE IF EXISTS `app_state`")
        connection.w("DROP TABLE IF EXISTS `device_info`")
        connection.w("DROP TABLE IF EXISTS `event_fence_entered`")
        connection.w("DROP TABLE IF EXISTS `event_fence_exited`")
        connection.w("DROP TABLE IF EXISTS `location`")
        connection.w("DROP TABLE IF EXISTS `crossed_fence`")
        connection.w("DROP TABLE IF EXISTS `event_lifecycle`")
        connection.w("DROP TABLE IF EXISTS `lifecycle_notification_event_entity`")
        connection.w("DROP TABLE IF EXISTS `notification_event_entity`")
        connection.w("DROP TABLE IF EXISTS `pending_fence`")
        connection.w("DROP TABLE IF EXISTS `zone_info`")
        // g may be null, in which case no callback is touched.
        val callbacks = this@RainbowNotificationsDb_Impl.g
        if (callbacks != null) {
          for (_i in callbacks.indices) {
            // the callbacks do no work for this step; a null entry still fails
            (callbacks[_i] as s_2.b_2).javaClass
          }
        }
      }

      override fun c(connection: P0.c_2) {
        val callbacks = this@RainbowNotificationsDb_Impl.g
        if (callbacks != null) {
          for (_i in callbacks.indices) {
            // the callbacks do no work for this step; a null entry still fails
            (callbacks[_i] as s_2.b_2).javaClass
          }
        }
      }

      // a is assigned before l and the callbacks run, so both run with that field already holding
      // this connection. Each callback gets the same connection, in list order.
      override fun d(connection: P0.c_2) {
        this@RainbowNotificationsDb_Impl.a = connection
        this@RainbowNotificationsDb_Impl.l(connection)
        val callbacks = this@RainbowNotificationsDb_Impl.g
        if (callbacks != null) {
          for (_i in callbacks.indices) {
            (callbacks[_i] as s_2.b_2).a(connection)
          }
        }
      }

      override fun e(connection: P0.c_2) {
        L0.c_2.a(connection)
      }

      // Compares each expected table shape with f_2.a(connection, name), in the order the tables
      // are created. It returns at the first mismatch with false and a message naming the table
      // and its entity class, so later tables go unchecked. It returns (null, true) only when all
      // twelve match.
      override fun f(connection: P0.c_2): x_2.b_2 {
        // The map capacity is the column count: 9 here, matching the nine columns in the app_info
        // CREATE statement.
        val _columnsAppInfo: MutableMap<String, f_2.a_2> = HashMap(9)
        // The third argument mirrors NOT NULL in the CREATE statement, so minSdkVersion and
        // compileSdkVersion below pass false. The fourth is 1 only for the primary key column.
        _columnsAppInfo.put("correspondingNotificationId", f_2.a_2("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsAppInfo.put("customerApplicationId", f_2.a_2("customerApplicationId", "TEXT", true, 0, null, 1))
        _columnsAppInfo.put("appBuildVersion", f_2.a_2("appBuildVersion", "TEXT", true, 0, null, 1))
        _columnsAppInfo.put("customEventMetaData", f_2.a_2("customEventMetaData", "TEXT", true, 0, null, 1))
        _columnsAppInfo.put("minSdkVersion", f_2.a_2("minSdkVersion", "TEXT", false, 0, null, 1))
        _columnsAppInfo.put("compileSdkVersion", f_2.a_2("compileSdkVersion", "TEXT", false, 0, null, 1))
        _columnsAppInfo.put("targetSdkVersion", f_2.a_2("targetSdkVersion", "TEXT", true, 0, null, 1))
        _columnsAppInfo.put("sdkVersion", f_2.a_2("sdkVersion", "TEXT", true, 0, null, 1))
        _columnsAppInfo.put("appInfoId", f_2.a_2("appInfoId", "INTEGER", true, 1, null, 1))
        // No table declares foreign keys or indices, so these sets are empty. An index added to
        // the CREATE SQL without a matching entry here makes the comparison fail.
        val _foreignKeysAppInfo: MutableSet<Nothing> = HashSet(0)
        val _indicesAppInfo: MutableSet<Nothing> = HashSet(0)
        val _infoAppInfo: f_2 = f_2("app_info", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo)
        val _existingAppInfo: f_2 = f_2.a(connection, "app_info")
        // A column whose name, type, nullability or key position differs from the CREATE statement
        // makes this unequal.
        if (!_infoAppInfo.equals(_existingAppInfo)) {
          return x_2.b_2(
              """
              |app_info(au.com.melmeren.point.data.dbmodel.AppInfoEntity).
              | Expected:
              |""".trimMargin() + _infoAppInfo + """
              |
              | Found:
              |""".trimMargin() + _existingAppInfo, false)
        }
        val _columnsAppState: MutableMap<String, f_2.a_2> = HashMap(8)
        _columnsAppState.put("correspondingTriggerId", f_2.a_2("correspondingTriggerId", "INTEGER", true, 0, null, 1))
        _columnsAppState.put("locationPermission", f_2.a_2("locationPermission", "TEXT", true, 0, null, 1))
        _columnsAppState.put("notificationPermission", f_2.a_2("notificationPermission", "TEXT", true, 0, null, 1))
        _columnsAppState.put("batteryLevel", f_2.a_2("batteryLevel", "INTEGER", true, 0, null, 1))
        _columnsAppState.put("lastRuleUpdate", f_2.a_2("lastRuleUpdate", "INTEGER", false, 0, null, 1))
        _columnsAppState.put("viewState", f_2.a_2("viewState", "TEXT", true, 0, null, 1))
        _columnsAppState.put("foregroundServiceEnabled", f_2.a_2("foregroundServiceEnabled", "INTEGER", true, 0, null, 1))
        _columnsAppState.put("appStateId", f_2.a_2("appStateId", "INTEGER", true, 1, null, 1))
        val _foreignKeysAppState: MutableSet<Nothing> = HashSet(0)
        val _indicesAppState: MutableSet<Nothing> = HashSet(0)
        val _infoAppState: f_2 = f_2("app_state", _columnsAppState, _foreignKeysAppState, _indicesAppState)
        val _existingAppState: f_2 = f_2.a(connection, "app_state")
        if (!_infoAppState.equals(_existingAppState)) {
          return x_2.b_2(
              """
              |app_state(au.com.melmeren.point.data.dbmodel.AppStateEntity).
              | Expected:
              |""".trimMargin() + _infoAppState + """
              |
              | Found:
              |""".trimMargin() + _existingAppState, false)
        }
        val _columnsDeviceInfo: MutableMap<String, f_2.a_2> = HashMap(5)
        _columnsDeviceInfo.put("correspondingNotificationId", f_2.a_2("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsDeviceInfo.put("os", f_2.a_2("os", "TEXT", true, 0, null, 1))
        _columnsDeviceInfo.put("osVersion", f_2.a_2("osVersion", "TEXT", true, 0, null, 1))
        _columnsDeviceInfo.put("deviceType", f_2.a_2("deviceType", "TEXT", true, 0, null, 1))
        _columnsDeviceInfo.put("deviceInfoId", f_2.a_2("deviceInfoId", "INTEGER", true, 1, null, 1))
        val _foreignKeysDeviceInfo: MutableSet<Nothing> = HashSet(0)
        val _indicesDeviceInfo: MutableSet<Nothing> = HashSet(0)
        val _infoDeviceInfo: f_2 = f_2("device_info", _columnsDeviceInfo, _foreignKeysDeviceInfo, _indicesDeviceInfo)
        val _existingDeviceInfo: f_2 = f_2.a(connection, "device_info")
        if (!_infoDeviceInfo.equals(_existingDeviceInfo)) {
          return x_2.b_2(
              """
              |device_info(au.com.melmeren.point.data.dbmodel.DeviceInfoEntity).
              | Expected:
              |""".trimMargin() + _infoDeviceInfo + """
              |
              | Found:
              |""".trimMargin() + _existingDeviceInfo, false)
        }
        val _columnsEventFenceEntered: MutableMap<String, f_2.a_2> = HashMap(6)
        _columnsEventFenceEntered.put("correspondingNotificationId", f_2.a_2("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsEventFenceEntered.put("fenceId", f_2.a_2("fenceId", "TEXT", true, 0, null, 1))
        _columnsEventFenceEntered.put("fenceName", f_2.a_2("fenceName", "TEXT", true, 0, null, 1))
        _columnsEventFenceEntered.put("eventTime", f_2.a_2("eventTime", "INTEGER", true, 0, null, 1))
        _columnsEventFenceEntered.put("localEventTime", f_2.a_2("localEventTime", "TEXT", true, 0, null, 1))
        _columnsEventFenceEntered.put("triggerId", f_2.a_2("triggerId", "INTEGER", true, 1, null, 1))
        val _foreignKeysEventFenceEntered: MutableSet<Nothing> = HashSet(0)
        val _indicesEventFenceEntered: MutableSet<Nothing> = HashSet(0)
        val _infoEventFenceEntered: f_2 = f_2("event_fence_entered", _columnsEventFenceEntered, _foreignKeysEventFenceEntered, _indicesEventFenceEntered)
        val _existingEventFenceEntered: f_2 = f_2.a(connection, "event_fence_entered")
        if (!_infoEventFenceEntered.equals(_existingEventFenceEntered)) {
          return x_2.b_2(
              """
              |event_fence_entered(au.com.melmeren.point.data.dbmodel.FenceEnteredEntity).
              | Expected:
              |""".trimMargin() + _infoEventFenceEntered + """
              |
              | Found:
              |""".trimMargin() + _existingEventFenceEntered, false)
        }
        val _columnsEventFenceExited: MutableMap<String, f_2.a_2> = HashMap(9)
        _columnsEventFenceExited.put("correspondingNotificationId", f_2.a_2("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsEventFenceExited.put("fenceId", f_2.a_2("fenceId", "TEXT", true, 0, null, 1))
        _columnsEventFenceExited.put("fenceName", f_2.a_2("fenceName", "TEXT", true, 0, null, 1))
        _columnsEventFenceExited.put("distance", f_2.a_2("distance", "REAL", true, 0, null, 1))
        _columnsEventFenceExited.put("distanceRequired", f_2.a_2("distanceRequired", "REAL", true, 0, null, 1))
        _columnsEventFenceExited.put("dwellTime", f_2.a_2("dwellTime", "INTEGER", true, 0, null, 1))
        _columnsEventFenceExited.put("eventTime", f_2.a_2("eventTime", "INTEGER", true, 0, null, 1))
        _columnsEventFenceExited.put("localEventTime", f_2.a_2("localEventTime", "TEXT", true, 0, null, 1))
        _columnsEventFenceExited.put("triggerId", f_2.a_2("triggerId", "INTEGER", true, 1, null, 1))
        val _foreignKeysEventFenceExited: MutableSet<Nothing> = HashSet(0)
        val _indicesEventFenceExited: MutableSet<Nothing> = HashSet(0)
        val _infoEventFenceExited: f_2 = f_2("event_fence_exited", _columnsEventFenceExited, _foreignKeysEventFenceExited, _indicesEventFenceExited)
        val _existingEventFenceExited: f_2 = f_2.a(connection, "event_fence_exited")
        if (!_infoEventFenceExited.equals(_existingEventFenceExited)) {
          return x_2.b_2(
              """
              |event_fence_exited(au.com.melmeren.point.data.dbmodel.FenceExitedEntity).
              | Expected:
              |""".trimMargin() + _infoEventFenceExited + """
              |
              | Found:
              |""".trimMargin() + _existingEventFenceExited, false)
        }
        val _columnsLocation: MutableMap<String, f_2.a_2> = HashMap(10)
        _columnsLocation.put("correspondingTriggerId", f_2.a_2("correspondingTriggerId", "INTEGER", true, 0, null, 1))
        _columnsLocation.put("longitude", f_2.a_2("longitude", "REAL", true, 0, null, 1))
        _columnsLocation.put("latitude", f_2.a_2("latitude", "REAL", true, 0, null, 1))
        _columnsLocation.put("horizontalAccuracy", f_2.a_2("horizontalAccuracy", "REAL", true, 0, null, 1))
        _columnsLocation.put("time", f_2.a_2("time", "INTEGER", true, 0, null, 1))
        _columnsLocation.put("altitude", f_2.a_2("altitude", "REAL", false, 0, null, 1))
        _columnsLocation.put("verticalAccuracy", f_2.a_2("verticalAccuracy", "REAL", false, 0, null, 1))
        _columnsLocation.put("bearing", f_2.a_2("bearing", "REAL", false, 0, null, 1))
        _columnsLocation.put("speed", f_2.a_2("speed", "REAL", false, 0, null, 1))
        _columnsLocation.put("locationId", f_2.a_2("locationId", "INTEGER", true, 1, null, 1))
        val _foreignKeysLocation: MutableSet<Nothing> = HashSet(0)
        val _indicesLocation: MutableSet<Nothing> = HashSet(0)
        val _infoLocation: f_2 = f_2("location", _columnsLocation, _foreignKeysLocation, _indicesLocation)
        val _existingLocation: f_2 = f_2.a(connection, "location")
        if (!_infoLocation.equals(_existingLocation)) {
          return x_2.b_2(
              """
              |location(au.com.melmeren.point.data.dbmodel.LocationDetailsEntity).
              | Expected:
              |""".trimMargin() + _infoLocation + """
              |
              | Found:
              |""".trimMargin() + _existingLocation, false)
        }
        // Thirteen entries, one per column of crossed_fence, including the nine location-style
        // fields.
        val _columnsCrossedFence: MutableMap<String, f_2.a_2> = HashMap(13)
        _columnsCrossedFence.put("correspondingTriggerId", f_2.a_2("correspondingTriggerId", "INTEGER", true, 0, null, 1))
        _columnsCrossedFence.put("fenceId", f_2.a_2("fenceId", "TEXT", true, 0, null, 1))
        _columnsCrossedFence.put("fenceName", f_2.a_2("fenceName", "TEXT", true, 0, null, 1))
        _columnsCrossedFence.put("crossTime", f_2.a_2("crossTime", "INTEGER", true, 0, null, 1))
        // crossedFenceId is the only column here with 1 in the key position, matching its PRIMARY
        // KEY AUTOINCREMENT in the CREATE statement.
        _columnsCrossedFence.put("crossedFenceId", f_2.a_2("crossedFenceId", "INTEGER", true, 1, null, 1))
        _columnsCrossedFence.put("longitude", f_2.a_2("longitude", "REAL", true, 0, null, 1))
        _columnsCrossedFence.put("latitude", f_2.a_2("latitude", "REAL", true, 0, null, 1))
        _columnsCrossedFence.put("horizontalAccuracy", f_2.a_2("horizontalAccuracy", "REAL", true, 0, null, 1))
        _columnsCrossedFence.put("time", f_2.a_2("time", "INTEGER", true, 0, null, 1))
        _columnsCrossedFence.put("altitude", f_2.a_2("altitude", "REAL", false, 0, null, 1))
        _columnsCrossedFence.put("verticalAccuracy", f_2.a_2("verticalAccuracy", "REAL", false, 0, null, 1))
        _columnsCrossedFence.put("bearing", f_2.a_2("bearing", "REAL", false, 0, null, 1))
        _columnsCrossedFence.put("speed", f_2.a_2("speed", "REAL", false, 0, null, 1))
        val _foreignKeysCrossedFence: MutableSet<Nothing> = HashSet(0)
        val _indicesCrossedFence: MutableSet<Nothing> = HashSet(0)
        val _infoCrossedFence: f_2 = f_2("crossed_fence", _columnsCrossedFence, _foreignKeysCrossedFence, _indicesCrossedFence)
        val _existingCrossedFence: f_2 = f_2.a(connection, "crossed_fence")
        if (!_infoCrossedFence.equals(_existingCrossedFence)) {
          return x_2.b_2(
              """
              |crossed_fence(au.com.melmeren.point.data.dbmodel.CrossedFenceEntity).
              | Expected:
              |""".trimMargin() + _infoCrossedFence + """
              |
              | Found:
              |""".trimMargin() + _existingCrossedFence, false)
        }
        val _columnsEventLifecycle: MutableMap<String, f_2.a_2> = HashMap(5)
        _columnsEventLifecycle.put("eventType", f_2.a_2("eventType", "TEXT", true, 0, null, 1))
        _columnsEventLifecycle.put("correspondingNotificationId", f_2.a_2("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsEventLifecycle.put("eventTime", f_2.a_2("eventTime", "INTEGER", true, 0, null, 1))
        _columnsEventLifecycle.put("localEventTime", f_2.a_2("localEventTime", "TEXT", true, 0, null, 1))
        _columnsEventLifecycle.put("triggerId", f_2.a_2("triggerId", "INTEGER", true, 1, null, 1))
        val _foreignKeysEventLifecycle: MutableSet<Nothing> = HashSet(0)
        val _indicesEventLifecycle: MutableSet<Nothing> = HashSet(0)
        val _infoEventLifecycle: f_2 = f_2("event_lifecycle", _columnsEventLifecycle, _foreignKeysEventLifecycle, _indicesEventLifecycle)
        val _existingEventLifecycle: f_2 = f_2.a(connection, "event_lifecycle")
        if (!_infoEventLifecycle.equals(_existingEventLifecycle)) {
          return x_2.b_2(
              """
              |event_lifecycle(au.com.melmeren.point.data.dbmodel.LifecycleEventEntity).
              | Expected:
              |""".trimMargin() + _infoEventLifecycle + """
              |
              | Found:
              |""".trimMargin() + _existingEventLifecycle, false)
        }
        val _columnsLifecycleNotificationEventEntity: MutableMap<String, f_2.a_2> = HashMap(7)
        _columnsLifecycleNotificationEventEntity.put("notificationType", f_2.a_2("notificationType", "TEXT", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("installRef", f_2.a_2("installRef", "TEXT", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("projectId", f_2.a_2("projectId", "TEXT", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("retryCount", f_2.a_2("retryCount", "INTEGER", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("submissionTime", f_2.a_2("submissionTime", "INTEGER", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("lifecycleId", f_2.a_2("lifecycleId", "TEXT", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("notificationId", f_2.a_2("notificationId", "INTEGER", true, 1, null, 1))
        val _foreignKeysLifecycleNotificationEventEntity: MutableSet<Nothing> = HashSet(0)
        val _indicesLifecycleNotificationEventEntity: MutableSet<Nothing> = HashSet(0)
        val _infoLifecycleNotificationEventEntity: f_2 = f_2("lifecycle_notification_event_entity", _columnsLifecycleNotificationEventEntity, _foreignKeysLifecycleNotificationEventEntity, _indicesLifecycleNotificationEventEntity)
        val _existingLifecycleNotificationEventEntity: f_2 = f_2.a(connection, "lifecycle_notification_event_entity")
        if (!_infoLifecycleNotificationEventEntity.equals(_existingLifecycleNotificationEventEntity)) {
          return x_2.b_2(
              """
              |lifecycle_notification_event_entity(au.com.melmeren.point.data.dbmodel.LifecycleNotificationEventEntity).
              | Expected:
              |""".trimMargin() + _infoLifecycleNotificationEventEntity + """
              |
              | Found:
              |""".trimMargin() + _existingLifecycleNotificationEventEntity, false)
        }
        val _columnsNotificationEventEntity: MutableMap<String, f_2.a_2> = HashMap(7)
        _columnsNotificationEventEntity.put("triggerChainId", f_2.a_2("triggerChainId", "TEXT", true, 0, null, 1))
        _columnsNotificationEventEntity.put("notificationType", f_2.a_2("notificationType", "TEXT", true, 0, null, 1))
        _columnsNotificationEventEntity.put("installRef", f_2.a_2("installRef", "TEXT", true, 0, null, 1))
        _columnsNotificationEventEntity.put("projectId", f_2.a_2("projectId", "TEXT", true, 0, null, 1))
        _columnsNotificationEventEntity.put("retryCount", f_2.a_2("retryCount", "INTEGER", true, 0, null, 1))
        _columnsNotificationEventEntity.put("submissionTime", f_2.a_2("submissionTime", "INTEGER", true, 0, null, 1))
        _columnsNotificationEventEntity.put("notificationId", f_2.a_2("notificationId", "INTEGER", true, 1, null, 1))
        val _foreignKeysNotificationEventEntity: MutableSet<Nothing> = HashSet(0)
        val _indicesNotificationEventEntity: MutableSet<Nothing> = HashSet(0)
        val _infoNotificationEventEntity: f_2 = f_2("notification_event_entity", _columnsNotificationEventEntity, _foreignKeysNotificationEventEntity, _indicesNotificationEventEntity)
        val _existingNotificationEventEntity: f_2 = f_2.a(connection, "notification_event_entity")
        if (!_infoNotificationEventEntity.equals(_existingNotificationEventEntity)) {
          return x_2.b_2(
              """
              |notification_event_entity(au.com.melmeren.point.data.dbmodel.NotificationEventEntity).
              | Expected:
              |""".trimMargin() + _infoNotificationEventEntity + """
              |
              | Found:
              |""".trimMargin() + _existingNotificationEventEntity, false)
        }
        val _columnsPendingFence: MutableMap<String, f_2.a_2> = HashMap(3)
        _columnsPendingFence.put("triggerChainId", f_2.a_2("triggerChainId", "TEXT", true, 0, null, 1))
        _columnsPendingFence.put("spatialObject", f_2.a_2("spatialObject", "TEXT", true, 0, null, 1))
        _columnsPendingFence.put("eventId", f_2.a_2("eventId", "INTEGER", true, 1, null, 1))
        val _foreignKeysPendingFence: MutableSet<Nothing> = HashSet(0)
        val _indicesPendingFence: MutableSet<Nothing> = HashSet(0)
        val _infoPendingFence: f_2 = f_2("pending_fence", _columnsPendingFence, _foreignKeysPendingFence, _indicesPendingFence)
        val _existingPendingFence: f_2 = f_2.a(connection, "pending_fence")
        if (!_infoPendingFence.equals(_existingPendingFence)) {
          return x_2.b_2(
              """
              |pending_fence(au.com.melmeren.point.data.dbmodel.PendingFenceEntity).
              | Expected:
              |""".trimMargin() + _infoPendingFence + """
              |
              | Found:
              |""".trimMargin() + _existingPendingFence, false)
        }
        val _columnsZoneInfo: MutableMap<String, f_2.a_2> = HashMap(5)
        _columnsZoneInfo.put("correspondingNotificationId", f_2.a_2("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsZoneInfo.put("id", f_2.a_2("id", "TEXT", true, 0, null, 1))
        _columnsZoneInfo.put("name", f_2.a_2("name", "TEXT", true, 0, null, 1))
        _columnsZoneInfo.put("customData", f_2.a_2("customData", "TEXT", true, 0, null, 1))
        _columnsZoneInfo.put("zoneId", f_2.a_2("zoneId", "INTEGER", true, 1, null, 1))
        val _foreignKeysZoneInfo: MutableSet<Nothing> = HashSet(0)
        val _indicesZoneInfo: MutableSet<Nothing> = HashSet(0)
        val _infoZoneInfo: f_2 = f_2("zone_info", _columnsZoneInfo, _foreignKeysZoneInfo, _indicesZoneInfo)
        val _existingZoneInfo: f_2 = f_2.a(connection, "zone_info")
        if (!_infoZoneInfo.equals(_existingZoneInfo)) {
          return x_2.b_2(
              """
              |zone_info(au.com.melmeren.point.data.dbmodel.ZoneInfoEntity).
              | Expected:
              |""".trimMargin() + _infoZoneInfo + """
              |
              | Found:
              |""".trimMargin() + _existingZoneInfo, false)
        }
        // Reached only when every table matched. The null message marks success.
        return x_2.b_2(null, true)
      }
    }, "4e51886b385347240f1499f2c3b10d31", "2634f2156d1ffbbcdc2ebfd318f0d21d")
    // The two false flags are passed as they stand. config.a and config.b are forwarded unchanged.
    val _sqliteConfig: O0.c_2.b_2 = O0.c_2.b_2(config.a, config.b, _openCallback, false, false)
    return config.c.a(_sqliteConfig)
  }

  /**
   * Passes the twelve table names with empty shadow-table and view maps. No views or shadow tables
   * are declared, so both maps stay empty.
   */
  override fun e(): o_2 {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return o_2(this, _shadowTablesMap, _viewTables, "app_info", "app_state", "device_info", "event_fence_entered", "event_fence_exited",
        "location", "crossed_fence", "event_lifecycle", "lifecycle_notification_event_entity",
        "notification_event_entity", "pending_fence", "zone_info")
  }

  /**
   * Empties every table but keeps the schema and the master row. The row deletions sit between
   * super.c() and super.q(). super.k() is in finally, so it runs even when a DELETE throws.
   */
  override fun d() {
    super.a()
    val _db: O0.b_2 = super.h().x0()
    try {
      // No foreign keys are declared, so the deletion order below has no constraint to respect.
      super.c()
      _db.w("DELETE FROM `app_info`")
      _db.w("DELETE FROM `app_state`")
      _db.w("DELETE FROM `device_info`")
      _db.w("DELETE FROM `event_fence_entered`")
      _db.w("DELETE FROM `event_fence_exited`")
      _db.w("DELETE FROM `location`")
      _db.w("DELETE FROM `crossed_fence`")
      _db.w("DELETE FROM `event_lifecycle`")
      _db.w("DELETE FROM `lifecycle_notification_event_entity`")
      _db.w("DELETE FROM `notification_event_entity`")
      _db.w("DELETE FROM `pending_fence`")
      _db.w("DELETE FROM `zone_info`")
      // Not reached if any DELETE throws; control then goes straight to finally.
      super.q()
    } finally {
      super.k()
      _db.C0("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM is issued only when Q() is false; SQLite refuses VACUUM inside an open transaction.
      // It rewrites the file so the space freed by the deletes is released.
      if (!_db.Q()) {
        _db.w("VACUUM")
      }
    }
  }

  /**
   * Returns a new empty set on each call, so callers may not rely on sharing it.
   */
  override fun i(): Set<*> {
    val _autoMigrationSpecsSet: MutableSet<Class<*>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * The argument is ignored, and the returned list is always empty.
   */
  override fun g(autoMigrationSpecs: LinkedHashMap<*, *>): List<K0.a_2> {
    val _autoMigrations: List<K0.a_2> = Arrays.asList()
    return _autoMigrations
  }

  /**
   * EventRepository2 maps to an empty list, so it has no entries to supply.
   */
  override fun j(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(EventRepository2::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Lazily creates one NotificationEventDao per database instance and returns it as
   * EventRepository2. Later calls return the same object.
   */
  public override fun dao(): EventRepository2 {
    // Fast path with no lock once the field is set.
    if (notificationEventDao != null) {
      return notificationEventDao!!
    }
    val _dao: NotificationEventDao
    synchronized(this) {
      // Checked again under the lock, because another thread may have created the object between
      // the first check and entering synchronized. Without this, two instances could be built.
      if (notificationEventDao == null) {
        notificationEventDao = NotificationEventDao(this)
      }
      _dao = notificationEventDao!!
    }
    return _dao
  }
}
