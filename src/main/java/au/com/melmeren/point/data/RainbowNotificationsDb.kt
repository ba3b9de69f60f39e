/*
 * Room database that holds notification events behind the EventRepository2 DAO and is shared as
 * one process-wide instance. getInstance builds it once under a lock and registers the schema
 * migration from version 1 to 2. After that first build it starts a background job on the IO
 * dispatcher that clears outdated SDK data using the new database.
 */
package au.com.melmeren.point.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import au.com.melmeren.point.net.engine.clearOutdatedSdkData
import app.notification.db.EventRepository2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location.CoroutineScopeHolder

abstract class RainbowNotificationsDb : RoomDatabase() {

    class Migration1To2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val tableName = "app_state"

            //Rebuild the table through a copy that has appStateId as its primary key.
            database.execSQL("""CREATE TABLE ${tableName}2(correspondingTriggerId INTEGER NOT NULL, 
            locationPermission TEXT NOT NULL, batteryLevel INTEGER NOT NULL, lastRuleUpdate INTEGER, 
viewState TEXT NOT NULL, appStateId INTEGER NOT NULL, 
PRIMARY KEY (appStateId))""")
            // Copies every row before the old table is dropped; a repeated appStateId in the old
            // data makes this insert fail under the new primary key.
            database.execSQL("""INSERT INTO ${tableName}2 (correspondingTriggerId, locationPermission, batteryLevel, lastRuleUpdate, viewState, appStateId) 
            SELECT correspondingTriggerId, locationPermission, batteryLevel, lastRuleUpdate, viewState, appStateId 
FROM ${tableName}""")
            database.execSQL("DROP TABLE $tableName")
            database.execSQL("ALTER TABLE ${tableName}2 RENAME TO $tableName")
        }
    }

    abstract fun dao(): EventRepository2

    companion object {
        /**
         * Volatile so a thread that reads it outside the lock sees the fully built database once
         * another thread has published it.
         */
        @Volatile internal var instance: RainbowNotificationsDb? = null
        private val MIGRATION_1_2 = Migration1To2()

        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: Room
                    .databaseBuilder(context, RainbowNotificationsDb::class.java, "rainbow_notifications_db")
                    .apply {
                        addMigrations(MIGRATION_1_2)
                        // A version jump with no registered migration drops and recreates the
                        // tables, so stored data is lost instead of the app crashing.
                        fallbackToDestructiveMigration()
                    }
                    .build()
                    .also {
                        instance = it
                        //Clear outdated SDK data in the background once the database exists
                        CoroutineScopeHolder().launch(Dispatchers.IO) { clearOutdatedSdkData(context, it) }
                    }
            }

    }
}
