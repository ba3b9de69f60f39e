/*
 * Implements a Room database whose twelve tables store app, device, location, fence, lifecycle and
 * notification records, with one DAO serving all of them. createOpenHelper builds a RoomOpenHelper
 * around an anonymous delegate and hands it to the factory from the configuration. RoomOpenHelper
 * then calls the delegate's hooks as the file is created, migrated, validated and opened. The
 * hooks share state held by RoomDatabase: mCallbacks, which is notified at each stage, and
 * mDatabase, which onOpen sets. clearAllTables and the invalidation tracker refer to the same
 * tables by name, and dao() lazily builds one NotificationEventDao per database instance.
 */
package au.com.melmeren.point.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.notification.db.EventRepository2
import app.notification.db.NotificationEventDao
import java.util.Arrays
import java.util.Collections

/**
 * Declares twelve tables in createOpenHelper, lists the same twelve in createInvalidationTracker
 * and clears them in clearAllTables. A table added or renamed has to change in all three places
 * and in the check inside onValidateSchema.
 */
public class RainbowNotificationsDb_Impl : RainbowNotificationsDb() {
  @Volatile
  @JvmField
  public var notificationEventDao: NotificationEventDao? = null

  /**
   * Builds the open callback holding the schema SQL and its check, then hands it with the context
   * and name of config to its open helper factory. The first hash passed to RoomOpenHelper at the
   * end is the same literal written into room_master_table in createAllTables, so the two must
   * stay equal.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(5) carries the schema version that RoomOpenHelper compares with the version stored
    // in the file to decide between create, upgrade and plain open.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config,
        object : RoomOpenHelper.Delegate(5) {
      // Creates every table and the master row. IF NOT EXISTS leaves an existing table and its
      // rows as they are, even if its columns differ; only onValidateSchema would catch that.
      override fun createAllTables(connection: SupportSQLiteDatabase) {
        // app_info lets minSdkVersion and compileSdkVersion be NULL, while every other column is
        // NOT NULL. appInfoId is an AUTOINCREMENT key, so SQLite assigns ids that never reuse a
        // value from a deleted row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_info` (`correspondingNotificationId` INTEGER NOT NULL, `customerApplicationId` TEXT NOT NULL, `appBuildVersion` TEXT NOT NULL, `customEventMetaData` TEXT NOT NULL, `minSdkVersion` TEXT, `compileSdkVersion` TEXT, `targetSdkVersion` TEXT NOT NULL, `sdkVersion` TEXT NOT NULL, `appInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_state` (`correspondingTriggerId` INTEGER NOT NULL, `locationPermission` TEXT NOT NULL, `notificationPermission` TEXT NOT NULL, `batteryLevel` INTEGER NOT NULL, `lastRuleUpdate` INTEGER, `viewState` TEXT NOT NULL, `foregroundServiceEnabled` INTEGER NOT NULL, `appStateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `device_info` (`correspondingNotificationId` INTEGER NOT NULL, `os` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `deviceInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // event_fence_entered is keyed on triggerId without AUTOINCREMENT, so the key comes from
        // the inserted row rather than from SQLite, and a second row with the same triggerId
        // breaks the PRIMARY KEY constraint.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_fence_entered` (`correspondingNotificationId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))")
        // event_fence_exited repeats the columns of event_fence_entered and adds distance,
        // distanceRequired and dwellTime. It is keyed on triggerId in the same way.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_fence_exited` (`correspondingNotificationId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `distance` REAL NOT NULL, `distanceRequired` REAL NOT NULL, `dwellTime` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `location` (`correspondingTriggerId` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `horizontalAccuracy` REAL NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `verticalAccuracy` REAL, `bearing` REAL, `speed` REAL, `locationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // crossed_fence repeats the location columns and places its AUTOINCREMENT key
        // crossedFenceId fifth rather than last. Column order does not matter to validation,
        // because TableInfo holds columns in a map keyed by name.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `crossed_fence` (`correspondingTriggerId` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, `fenceName` TEXT NOT NULL, `crossTime` INTEGER NOT NULL, `crossedFenceId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `horizontalAccuracy` REAL NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `verticalAccuracy` REAL, `bearing` REAL, `speed` REAL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_lifecycle` (`eventType` TEXT NOT NULL, `correspondingNotificationId` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `localEventTime` TEXT NOT NULL, `triggerId` INTEGER NOT NULL, PRIMARY KEY(`triggerId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lifecycle_notification_event_entity` (`notificationType` TEXT NOT NULL, `installRef` TEXT NOT NULL, `projectId` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `submissionTime` INTEGER NOT NULL, `lifecycleId` TEXT NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_event_entity` (`triggerChainId` TEXT NOT NULL, `notificationType` TEXT NOT NULL, `installRef` TEXT NOT NULL, `projectId` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `submissionTime` INTEGER NOT NULL, `notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // pending_fence has only three columns and is keyed on eventId, which is supplied on
        // insert rather than generated.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_fence` (`triggerChainId` TEXT NOT NULL, `spatialObject` TEXT NOT NULL, `eventId` INTEGER NOT NULL, PRIMARY KEY(`eventId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `zone_info` (`correspondingNotificationId` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `customData` TEXT NOT NULL, `zoneId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // room_master_table is not one of the twelve entity tables. It holds the identity hash
        // that RoomOpenHelper reads on open to check that the file matches this schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps the table at a single row, so a later
        // createAllTables overwrites the stored hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e51886b385347240f1499f2c3b10d31')")
      }

      // Drops the twelve entity tables but leaves room_master_table in place; the next
      // createAllTables overwrites its single row. Registered callbacks learn of the data loss
      // through onDestructiveMigration after every table is gone.
      override fun dropAllTables(connection: SupportSQLiteDatabase) {
        connection.execSQL("DROP TABLE IF EXISTS `app_info`")
        connection.execSQL("DROP TABLE IF EXISTS `app_state`")
        connection.execSQL("DROP TABLE IF EXISTS `device_info`")
        connection.execSQL("DROP TABLE IF EXISTS `event_fence_entered`")
        connection.execSQL("DROP TABLE IF EXISTS `event_fence_exited`")
        connection.execSQL("DROP TABLE IF EXISTS `location`")
        connection.execSQL("DROP TABLE IF EXISTS `crossed_fence`")
        connection.execSQL("DROP TABLE IF EXISTS `event_lifecycle`")
        connection.execSQL("DROP TABLE IF EXISTS `lifecycle_notification_event_entity`")
        connection.execSQL("DROP TABLE IF EXISTS `notification_event_entity`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_fence`")
        connection.execSQL("DROP TABLE IF EXISTS `zone_info`")
        // mCallbacks may be null, in which case no callback is touched.
        val callbacks = this@RainbowNotificationsDb_Impl.mCallbacks
        if (callbacks != null) {
          // Each element is cast to RoomDatabase.Callback, so an element of any other type would
          // throw ClassCastException and stop the loop for the remaining callbacks.
          for (_i in callbacks.indices) {
            (callbacks[_i] as RoomDatabase.Callback).onDestructiveMigration(connection)
          }
        }
      }

      // Only notifies callbacks. By the time this runs, the tables have been built by
      // createAllTables, and each callback receives the same connection in list order.
      override fun onCreate(connection: SupportSQLiteDatabase) {
        val callbacks = this@RainbowNotificationsDb_Impl.mCallbacks
        if (callbacks != null) {
          for (_i in callbacks.indices) {
            (callbacks[_i] as RoomDatabase.Callback).onCreate(connection)
          }
        }
      }

      // mDatabase is assigned before the invalidation tracker and the callbacks run, so both run
      // with that field already holding this connection. Each callback gets the same connection,
      // in list order.
      override fun onOpen(connection: SupportSQLiteDatabase) {
        this@RainbowNotificationsDb_Impl.mDatabase = connection
        this@RainbowNotificationsDb_Impl.internalInitInvalidationTracker(connection)
        val callbacks = this@RainbowNotificationsDb_Impl.mCallbacks
        if (callbacks != null) {
          for (_i in callbacks.indices) {
            (callbacks[_i] as RoomDatabase.Callback).onOpen(connection)
          }
        }
      }

      // Runs before migrations. It removes any FTS content-sync triggers Room created so that
      // migration steps can alter tables freely; this schema declares no FTS tables, since the
      // shadow table map in createInvalidationTracker is empty.
      override fun onPreMigrate(connection: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(connection)
      }

      // Compares each expected table shape with TableInfo.read(connection, name), in the order the tables
      // are created. It returns at the first mismatch with false and a message naming the table
      // and its entity class, so later tables go unchecked. It returns (null, true) only when all
      // twelve match.
      override fun onValidateSchema(connection: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each block follows the same pattern: build the expected columns, pair them with empty
        // foreign key and index sets, read the live table, and compare. HashMap(9) only sizes the
        // map to the nine columns.
        val _columnsAppInfo: MutableMap<String, TableInfo.Column> = HashMap(9)
        // TableInfo.Column takes the name, type affinity, NOT NULL flag, position in the primary
        // key (0 when not part of it), default value (none here) and the source of the definition.
        _columnsAppInfo.put("correspondingNotificationId", TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsAppInfo.put("customerApplicationId", TableInfo.Column("customerApplicationId", "TEXT", true, 0, null, 1))
        _columnsAppInfo.put("appBuildVersion", TableInfo.Column("appBuildVersion", "TEXT", true, 0, null, 1))
        _columnsAppInfo.put("customEventMetaData", TableInfo.Column("customEventMetaData", "TEXT", true, 0, null, 1))
        // minSdkVersion is declared without NOT NULL in the CREATE statement, so its flag here is
        // false. If the two ever disagree, validation fails on this table.
        _columnsAppInfo.put("minSdkVersion", TableInfo.Column("minSdkVersion", "TEXT", false, 0, null, 1))
        _columnsAppInfo.put("compileSdkVersion", TableInfo.Column("compileSdkVersion", "TEXT", false, 0, null, 1))
        _columnsAppInfo.put("targetSdkVersion", TableInfo.Column("targetSdkVersion", "TEXT", true, 0, null, 1))
        _columnsAppInfo.put("sdkVersion", TableInfo.Column("sdkVersion", "TEXT", true, 0, null, 1))
        // A primary key position of 1 marks appInfoId as the sole key column. A composite key
        // would number its columns 1, 2 and so on.
        _columnsAppInfo.put("appInfoId", TableInfo.Column("appInfoId", "INTEGER", true, 1, null, 1))
        // The sets are empty because the CREATE statement declares no foreign keys or indices.
        // Adding an index to the SQL without adding it here would make the comparison fail.
        val _foreignKeysAppInfo: MutableSet<Nothing> = HashSet(0)
        val _indicesAppInfo: MutableSet<Nothing> = HashSet(0)
        val _infoAppInfo: TableInfo = TableInfo("app_info", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo)
        // TableInfo.read builds the live shape of app_info from the open connection. A table
        // missing from the file yields a TableInfo with no columns, which cannot equal the
        // expected one.
        val _existingAppInfo: TableInfo = TableInfo.read(connection, "app_info")
        if (!_infoAppInfo.equals(_existingAppInfo)) {
          // RoomOpenHelper turns a false result into an exception whose message includes this
          // text, so the expected and found shapes appear side by side in the failure.
          return RoomOpenHelper.ValidationResult(false,
              """
              |app_info(au.com.melmeren.point.data.dbmodel.AppInfoEntity).
              | Expected:
              |""".trimMargin() + _infoAppInfo + """
              |
              | Found:
              |""".trimMargin() + _existingAppInfo)
        }
        // app_state is checked next, with eight columns; lastRuleUpdate is its only nullable
        // column.
        val _columnsAppState: MutableMap<String, TableInfo.Column> = HashMap(8)
        _columnsAppState.put("correspondingTriggerId", TableInfo.Column("correspondingTriggerId", "INTEGER", true, 0, null, 1))
        _columnsAppState.put("locationPermission", TableInfo.Column("locationPermission", "TEXT", true, 0, null, 1))
        _columnsAppState.put("notificationPermission", TableInfo.Column("notificationPermission", "TEXT", true, 0, null, 1))
        _columnsAppState.put("batteryLevel", TableInfo.Column("batteryLevel", "INTEGER", true, 0, null, 1))
        _columnsAppState.put("lastRuleUpdate", TableInfo.Column("lastRuleUpdate", "INTEGER", false, 0, null, 1))
        _columnsAppState.put("viewState", TableInfo.Column("viewState", "TEXT", true, 0, null, 1))
        _columnsAppState.put("foregroundServiceEnabled", TableInfo.Column("foregroundServiceEnabled", "INTEGER", true, 0, null, 1))
        // appStateId is the key, at position 1. correspondingTriggerId is an ordinary NOT NULL
        // integer column with no foreign key.
        _columnsAppState.put("appStateId", TableInfo.Column("appStateId", "INTEGER", true, 1, null, 1))
        val _foreignKeysAppState: MutableSet<Nothing> = HashSet(0)
        val _indicesAppState: MutableSet<Nothing> = HashSet(0)
        val _infoAppState: TableInfo = TableInfo("app_state", _columnsAppState, _foreignKeysAppState, _indicesAppState)
        val _existingAppState: TableInfo = TableInfo.read(connection, "app_state")
        if (!_infoAppState.equals(_existingAppState)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |app_state(au.com.melmeren.point.data.dbmodel.AppStateEntity).
              | Expected:
              |""".trimMargin() + _infoAppState + """
              |
              | Found:
              |""".trimMargin() + _existingAppState)
        }
        // device_info has five columns, all NOT NULL, with deviceInfoId as the key.
        val _columnsDeviceInfo: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsDeviceInfo.put("correspondingNotificationId", TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsDeviceInfo.put("os", TableInfo.Column("os", "TEXT", true, 0, null, 1))
        _columnsDeviceInfo.put("osVersion", TableInfo.Column("osVersion", "TEXT", true, 0, null, 1))
        _columnsDeviceInfo.put("deviceType", TableInfo.Column("deviceType", "TEXT", true, 0, null, 1))
        _columnsDeviceInfo.put("deviceInfoId", TableInfo.Column("deviceInfoId", "INTEGER", true, 1, null, 1))
        val _foreignKeysDeviceInfo: MutableSet<Nothing> = HashSet(0)
        val _indicesDeviceInfo: MutableSet<Nothing> = HashSet(0)
        val _infoDeviceInfo: TableInfo = TableInfo("device_info", _columnsDeviceInfo, _foreignKeysDeviceInfo, _indicesDeviceInfo)
        val _existingDeviceInfo: TableInfo = TableInfo.read(connection, "device_info")
        if (!_infoDeviceInfo.equals(_existingDeviceInfo)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |device_info(au.com.melmeren.point.data.dbmodel.DeviceInfoEntity).
              | Expected:
              |""".trimMargin() + _infoDeviceInfo + """
              |
              | Found:
              |""".trimMargin() + _existingDeviceInfo)
        }
        // event_fence_entered is checked with six columns.
        val _columnsEventFenceEntered: MutableMap<String, TableInfo.Column> = HashMap(6)
        _columnsEventFenceEntered.put("correspondingNotificationId", TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsEventFenceEntered.put("fenceId", TableInfo.Column("fenceId", "TEXT", true, 0, null, 1))
        _columnsEventFenceEntered.put("fenceName", TableInfo.Column("fenceName", "TEXT", true, 0, null, 1))
        _columnsEventFenceEntered.put("eventTime", TableInfo.Column("eventTime", "INTEGER", true, 0, null, 1))
        _columnsEventFenceEntered.put("localEventTime", TableInfo.Column("localEventTime", "TEXT", true, 0, null, 1))
        // triggerId is the key here even though, unlike the AUTOINCREMENT tables, its value is not
        // generated.
        _columnsEventFenceEntered.put("triggerId", TableInfo.Column("triggerId", "INTEGER", true, 1, null, 1))
        val _foreignKeysEventFenceEntered: MutableSet<Nothing> = HashSet(0)
        val _indicesEventFenceEntered: MutableSet<Nothing> = HashSet(0)
        val _infoEventFenceEntered: TableInfo = TableInfo("event_fence_entered", _columnsEventFenceEntered, _foreignKeysEventFenceEntered, _indicesEventFenceEntered)
        val _existingEventFenceEntered: TableInfo = TableInfo.read(connection, "event_fence_entered")
        if (!_infoEventFenceEntered.equals(_existingEventFenceEntered)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |event_fence_entered(au.com.melmeren.point.data.dbmodel.FenceEnteredEntity).
              | Expected:
              |""".trimMargin() + _infoEventFenceEntered + """
              |
              | Found:
              |""".trimMargin() + _existingEventFenceEntered)
        }
        // event_fence_exited has nine columns: those of event_fence_entered plus distance,
        // distanceRequired and dwellTime.
        val _columnsEventFenceExited: MutableMap<String, TableInfo.Column> = HashMap(9)
        _columnsEventFenceExited.put("correspondingNotificationId", TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsEventFenceExited.put("fenceId", TableInfo.Column("fenceId", "TEXT", true, 0, null, 1))
        _columnsEventFenceExited.put("fenceName", TableInfo.Column("fenceName", "TEXT", true, 0, null, 1))
        // distance and distanceRequired use REAL affinity, matching the REAL type in the CREATE
        // statement.
        _columnsEventFenceExited.put("distance", TableInfo.Column("distance", "REAL", true, 0, null, 1))
        _columnsEventFenceExited.put("distanceRequired", TableInfo.Column("distanceRequired", "REAL", true, 0, null, 1))
        _columnsEventFenceExited.put("dwellTime", TableInfo.Column("dwellTime", "INTEGER", true, 0, null, 1))
        _columnsEventFenceExited.put("eventTime", TableInfo.Column("eventTime", "INTEGER", true, 0, null, 1))
        _columnsEventFenceExited.put("localEventTime", TableInfo.Column("localEventTime", "TEXT", true, 0, null, 1))
        _columnsEventFenceExited.put("triggerId", TableInfo.Column("triggerId", "INTEGER", true, 1, null, 1))
        val _foreignKeysEventFenceExited: MutableSet<Nothing> = HashSet(0)
        val _indicesEventFenceExited: MutableSet<Nothing> = HashSet(0)
        val _infoEventFenceExited: TableInfo = TableInfo("event_fence_exited", _columnsEventFenceExited, _foreignKeysEventFenceExited, _indicesEventFenceExited)
        val _existingEventFenceExited: TableInfo = TableInfo.read(connection, "event_fence_exited")
        if (!_infoEventFenceExited.equals(_existingEventFenceExited)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |event_fence_exited(au.com.melmeren.point.data.dbmodel.FenceExitedEntity).
              | Expected:
              |""".trimMargin() + _infoEventFenceExited + """
              |
              | Found:
              |""".trimMargin() + _existingEventFenceExited)
        }
        // The location block expects ten columns. The four trailing measurement columns, altitude
        // through speed, are nullable.
        val _columnsLocation: MutableMap<String, TableInfo.Column> = HashMap(10)
        _columnsLocation.put("correspondingTriggerId", TableInfo.Column("correspondingTriggerId", "INTEGER", true, 0, null, 1))
        _columnsLocation.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
        _columnsLocation.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
        _columnsLocation.put("horizontalAccuracy", TableInfo.Column("horizontalAccuracy", "REAL", true, 0, null, 1))
        _columnsLocation.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, 1))
        // altitude, verticalAccuracy, bearing and speed carry false here, matching the lack of NOT
        // NULL in the SQL, so rows may leave them unset.
        _columnsLocation.put("altitude", TableInfo.Column("altitude", "REAL", false, 0, null, 1))
        _columnsLocation.put("verticalAccuracy", TableInfo.Column("verticalAccuracy", "REAL", false, 0, null, 1))
        _columnsLocation.put("bearing", TableInfo.Column("bearing", "REAL", false, 0, null, 1))
        _columnsLocation.put("speed", TableInfo.Column("speed", "REAL", false, 0, null, 1))
        _columnsLocation.put("locationId", TableInfo.Column("locationId", "INTEGER", true, 1, null, 1))
        val _foreignKeysLocation: MutableSet<Nothing> = HashSet(0)
        val _indicesLocation: MutableSet<Nothing> = HashSet(0)
        val _infoLocation: TableInfo = TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation)
        val _existingLocation: TableInfo = TableInfo.read(connection, "location")
        if (!_infoLocation.equals(_existingLocation)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |location(au.com.melmeren.point.data.dbmodel.LocationDetailsEntity).
              | Expected:
              |""".trimMargin() + _infoLocation + """
              |
              | Found:
              |""".trimMargin() + _existingLocation)
        }
        // crossed_fence is the widest table, with thirteen columns: four fence columns, its key,
        // and the eight location columns.
        val _columnsCrossedFence: MutableMap<String, TableInfo.Column> = HashMap(13)
        _columnsCrossedFence.put("correspondingTriggerId", TableInfo.Column("correspondingTriggerId", "INTEGER", true, 0, null, 1))
        _columnsCrossedFence.put("fenceId", TableInfo.Column("fenceId", "TEXT", true, 0, null, 1))
        _columnsCrossedFence.put("fenceName", TableInfo.Column("fenceName", "TEXT", true, 0, null, 1))
        _columnsCrossedFence.put("crossTime", TableInfo.Column("crossTime", "INTEGER", true, 0, null, 1))
        // crossedFenceId is put in the middle of the map, and its key position of 1 still
        // identifies it as the primary key.
        _columnsCrossedFence.put("crossedFenceId", TableInfo.Column("crossedFenceId", "INTEGER", true, 1, null, 1))
        _columnsCrossedFence.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
        _columnsCrossedFence.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
        _columnsCrossedFence.put("horizontalAccuracy", TableInfo.Column("horizontalAccuracy", "REAL", true, 0, null, 1))
        _columnsCrossedFence.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, 1))
        _columnsCrossedFence.put("altitude", TableInfo.Column("altitude", "REAL", false, 0, null, 1))
        _columnsCrossedFence.put("verticalAccuracy", TableInfo.Column("verticalAccuracy", "REAL", false, 0, null, 1))
        _columnsCrossedFence.put("bearing", TableInfo.Column("bearing", "REAL", false, 0, null, 1))
        _columnsCrossedFence.put("speed", TableInfo.Column("speed", "REAL", false, 0, null, 1))
        val _foreignKeysCrossedFence: MutableSet<Nothing> = HashSet(0)
        val _indicesCrossedFence: MutableSet<Nothing> = HashSet(0)
        val _infoCrossedFence: TableInfo = TableInfo("crossed_fence", _columnsCrossedFence, _foreignKeysCrossedFence, _indicesCrossedFence)
        val _existingCrossedFence: TableInfo = TableInfo.read(connection, "crossed_fence")
        if (!_infoCrossedFence.equals(_existingCrossedFence)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |crossed_fence(au.com.melmeren.point.data.dbmodel.CrossedFenceEntity).
              | Expected:
              |""".trimMargin() + _infoCrossedFence + """
              |
              | Found:
              |""".trimMargin() + _existingCrossedFence)
        }
        // event_lifecycle has five columns and, like the fence event tables, a triggerId key.
        val _columnsEventLifecycle: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsEventLifecycle.put("eventType", TableInfo.Column("eventType", "TEXT", true, 0, null, 1))
        _columnsEventLifecycle.put("correspondingNotificationId", TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        _columnsEventLifecycle.put("eventTime", TableInfo.Column("eventTime", "INTEGER", true, 0, null, 1))
        _columnsEventLifecycle.put("localEventTime", TableInfo.Column("localEventTime", "TEXT", true, 0, null, 1))
        _columnsEventLifecycle.put("triggerId", TableInfo.Column("triggerId", "INTEGER", true, 1, null, 1))
        val _foreignKeysEventLifecycle: MutableSet<Nothing> = HashSet(0)
        val _indicesEventLifecycle: MutableSet<Nothing> = HashSet(0)
        val _infoEventLifecycle: TableInfo = TableInfo("event_lifecycle", _columnsEventLifecycle, _foreignKeysEventLifecycle, _indicesEventLifecycle)
        val _existingEventLifecycle: TableInfo = TableInfo.read(connection, "event_lifecycle")
        if (!_infoEventLifecycle.equals(_existingEventLifecycle)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |event_lifecycle(au.com.melmeren.point.data.dbmodel.LifecycleEventEntity).
              | Expected:
              |""".trimMargin() + _infoEventLifecycle + """
              |
              | Found:
              |""".trimMargin() + _existingEventLifecycle)
        }
        // lifecycle_notification_event_entity holds seven columns. It differs from
        // notification_event_entity in having lifecycleId where that table has triggerChainId.
        val _columnsLifecycleNotificationEventEntity: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsLifecycleNotificationEventEntity.put("notificationType", TableInfo.Column("notificationType", "TEXT", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("installRef", TableInfo.Column("installRef", "TEXT", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("projectId", TableInfo.Column("projectId", "TEXT", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("retryCount", TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("submissionTime", TableInfo.Column("submissionTime", "INTEGER", true, 0, null, 1))
        // lifecycleId is TEXT and NOT NULL. notificationId below is the AUTOINCREMENT key.
        _columnsLifecycleNotificationEventEntity.put("lifecycleId", TableInfo.Column("lifecycleId", "TEXT", true, 0, null, 1))
        _columnsLifecycleNotificationEventEntity.put("notificationId", TableInfo.Column("notificationId", "INTEGER", true, 1, null, 1))
        val _foreignKeysLifecycleNotificationEventEntity: MutableSet<Nothing> = HashSet(0)
        val _indicesLifecycleNotificationEventEntity: MutableSet<Nothing> = HashSet(0)
        val _infoLifecycleNotificationEventEntity: TableInfo = TableInfo("lifecycle_notification_event_entity", _columnsLifecycleNotificationEventEntity, _foreignKeysLifecycleNotificationEventEntity, _indicesLifecycleNotificationEventEntity)
        val _existingLifecycleNotificationEventEntity: TableInfo = TableInfo.read(connection, "lifecycle_notification_event_entity")
        if (!_infoLifecycleNotificationEventEntity.equals(_existingLifecycleNotificationEventEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |lifecycle_notification_event_entity(au.com.melmeren.point.data.dbmodel.LifecycleNotificationEventEntity).
              | Expected:
              |""".trimMargin() + _infoLifecycleNotificationEventEntity + """
              |
              | Found:
              |""".trimMargin() + _existingLifecycleNotificationEventEntity)
        }
        // notification_event_entity has seven columns, the same set as the lifecycle table apart
        // from triggerChainId.
        val _columnsNotificationEventEntity: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsNotificationEventEntity.put("triggerChainId", TableInfo.Column("triggerChainId", "TEXT", true, 0, null, 1))
        _columnsNotificationEventEntity.put("notificationType", TableInfo.Column("notificationType", "TEXT", true, 0, null, 1))
        _columnsNotificationEventEntity.put("installRef", TableInfo.Column("installRef", "TEXT", true, 0, null, 1))
        _columnsNotificationEventEntity.put("projectId", TableInfo.Column("projectId", "TEXT", true, 0, null, 1))
        _columnsNotificationEventEntity.put("retryCount", TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1))
        _columnsNotificationEventEntity.put("submissionTime", TableInfo.Column("submissionTime", "INTEGER", true, 0, null, 1))
        _columnsNotificationEventEntity.put("notificationId", TableInfo.Column("notificationId", "INTEGER", true, 1, null, 1))
        val _foreignKeysNotificationEventEntity: MutableSet<Nothing> = HashSet(0)
        val _indicesNotificationEventEntity: MutableSet<Nothing> = HashSet(0)
        val _infoNotificationEventEntity: TableInfo = TableInfo("notification_event_entity", _columnsNotificationEventEntity, _foreignKeysNotificationEventEntity, _indicesNotificationEventEntity)
        val _existingNotificationEventEntity: TableInfo = TableInfo.read(connection, "notification_event_entity")
        if (!_infoNotificationEventEntity.equals(_existingNotificationEventEntity)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |notification_event_entity(au.com.melmeren.point.data.dbmodel.NotificationEventEntity).
              | Expected:
              |""".trimMargin() + _infoNotificationEventEntity + """
              |
              | Found:
              |""".trimMargin() + _existingNotificationEventEntity)
        }
        // pending_fence, with three columns, is the smallest table checked.
        val _columnsPendingFence: MutableMap<String, TableInfo.Column> = HashMap(3)
        _columnsPendingFence.put("triggerChainId", TableInfo.Column("triggerChainId", "TEXT", true, 0, null, 1))
        _columnsPendingFence.put("spatialObject", TableInfo.Column("spatialObject", "TEXT", true, 0, null, 1))
        // eventId is the key, at position 1, and is supplied on insert rather than generated.
        _columnsPendingFence.put("eventId", TableInfo.Column("eventId", "INTEGER", true, 1, null, 1))
        val _foreignKeysPendingFence: MutableSet<Nothing> = HashSet(0)
        val _indicesPendingFence: MutableSet<Nothing> = HashSet(0)
        val _infoPendingFence: TableInfo = TableInfo("pending_fence", _columnsPendingFence, _foreignKeysPendingFence, _indicesPendingFence)
        val _existingPendingFence: TableInfo = TableInfo.read(connection, "pending_fence")
        if (!_infoPendingFence.equals(_existingPendingFence)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |pending_fence(au.com.melmeren.point.data.dbmodel.PendingFenceEntity).
              | Expected:
              |""".trimMargin() + _infoPendingFence + """
              |
              | Found:
              |""".trimMargin() + _existingPendingFence)
        }
        // zone_info is the last table checked, so a mismatch here is reported only when the other
        // eleven all match.
        val _columnsZoneInfo: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsZoneInfo.put("correspondingNotificationId", TableInfo.Column("correspondingNotificationId", "INTEGER", true, 0, null, 1))
        // The column named id is an ordinary TEXT column. The table's key is zoneId, with position
        // 1 below.
        _columnsZoneInfo.put("id", TableInfo.Column("id", "TEXT", true, 0, null, 1))
        _columnsZoneInfo.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsZoneInfo.put("customData", TableInfo.Column("customData", "TEXT", true, 0, null, 1))
        _columnsZoneInfo.put("zoneId", TableInfo.Column("zoneId", "INTEGER", true, 1, null, 1))
        val _foreignKeysZoneInfo: MutableSet<Nothing> = HashSet(0)
        val _indicesZoneInfo: MutableSet<Nothing> = HashSet(0)
        val _infoZoneInfo: TableInfo = TableInfo("zone_info", _columnsZoneInfo, _foreignKeysZoneInfo, _indicesZoneInfo)
        val _existingZoneInfo: TableInfo = TableInfo.read(connection, "zone_info")
        if (!_infoZoneInfo.equals(_existingZoneInfo)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |zone_info(au.com.melmeren.point.data.dbmodel.ZoneInfoEntity).
              | Expected:
              |""".trimMargin() + _infoZoneInfo + """
              |
              | Found:
              |""".trimMargin() + _existingZoneInfo)
        }
        // Reached only after all twelve comparisons pass. A null message goes with a true result.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "4e51886b385347240f1499f2c3b10d31", "2634f2156d1ffbbcdc2ebfd318f0d21d")
    // The two false flags are passed as they stand. config.context and config.name are forwarded
    // unchanged.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    // Only creates the helper; the database file is not opened until something asks the helper for
    // a readable or writable database.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * Tells the invalidation tracker which tables to watch for changes. An observer registered for a
   * name outside this list is rejected by InvalidationTracker.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no FTS table has shadow content tables to map.
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    // Empty because the schema declares no database views whose underlying tables would need
    // tracking.
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // The names must match the table names in the SQL above, since the tracker installs its change
    // triggers on tables with exactly these names.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_info", "app_state", "device_info", "event_fence_entered", "event_fence_exited",
        "location", "crossed_fence", "event_lifecycle", "lifecycle_notification_event_entity",
        "notification_event_entity", "pending_fence", "zone_info")
  }

  /**
   * Empties every table but keeps the schema and the master row. The row deletions sit between
   * beginTransaction() and setTransactionSuccessful(). endTransaction() is in finally, so it runs
   * even when a DELETE throws.
   */
  override fun clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread()
    // Getting the writable database may first open or create the file, which runs the delegate
    // hooks in createOpenHelper before any DELETE runs.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The transaction goes through RoomDatabase rather than _db, so the invalidation tracker's
      // transaction handling also applies.
      super.beginTransaction()
      // No table declares foreign keys, so the order of these DELETE statements does not matter.
      _db.execSQL("DELETE FROM `app_info`")
      _db.execSQL("DELETE FROM `app_state`")
      _db.execSQL("DELETE FROM `device_info`")
      _db.execSQL("DELETE FROM `event_fence_entered`")
      _db.execSQL("DELETE FROM `event_fence_exited`")
      _db.execSQL("DELETE FROM `location`")
      _db.execSQL("DELETE FROM `crossed_fence`")
      _db.execSQL("DELETE FROM `event_lifecycle`")
      _db.execSQL("DELETE FROM `lifecycle_notification_event_entity`")
      _db.execSQL("DELETE FROM `notification_event_entity`")
      _db.execSQL("DELETE FROM `pending_fence`")
      _db.execSQL("DELETE FROM `zone_info`")
      // Without this mark, endTransaction rolls back every DELETE, for example when one of them
      // throws partway through.
      super.setTransactionSuccessful()
    } finally {
      // Ending the transaction through RoomDatabase also lets the invalidation tracker refresh and
      // notify observers of the cleared tables.
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM is issued only when inTransaction() is false; SQLite refuses VACUUM inside an open
      // transaction.
      // It rewrites the file so the space freed by the deletes is released.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Returns an empty set, so the builder does not need to supply any auto-migration spec
   * instances.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Always returns an empty list, whatever map is passed in, so no automatic migrations are
   * registered here.
   */
  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: List<Migration> = Arrays.asList()
    return _autoMigrations
  }

  /**
   * Maps the DAO type to the converter classes it needs. An empty list means that EventRepository2
   * needs no type converters from the builder.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    // EventRepository2 is the key, the same type that dao() returns, even though the instance
    // built there is a NotificationEventDao.
    _typeConvertersMap.put(EventRepository2::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Uses double-checked locking, so at most one NotificationEventDao is built per database
   * instance even when many threads call at once. The instance is returned as EventRepository2.
   */
  public override fun dao(): EventRepository2 {
    // Fast path: once the field is set, callers return without taking the lock.
    if (notificationEventDao != null) {
      return notificationEventDao!!
    }
    val _dao: NotificationEventDao
    // For example, threads A and B both see null at the check above. A enters first and builds the
    // DAO; B then enters, finds the field set, and reuses A's instance.
    synchronized(this) {
      // The second null check inside the lock is what stops B from building a second instance
      // after A has released the lock.
      if (notificationEventDao == null) {
        notificationEventDao = NotificationEventDao(this)
      }
      // The reference is copied while the lock is held, so the returned value is the one this
      // thread saw inside the synchronized block.
      _dao = notificationEventDao!!
    }
    // Every caller on this database instance gets the same DAO object.
    return _dao
  }
}
