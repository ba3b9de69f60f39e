/*
 * Room migration that records a reschedule_needed flag and picks where to store it by the target
 * version: a row in the Preference table from version 10 on, a shared-preferences boolean below
 * that.
 */
package app.work

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import android.content.Context

/**
 * A migration that flags that a reschedule is needed: in the database from version 10 on,
 * in the shared preferences before that.
 *
 * @param mContext Context used to reach the shared preferences
 */
internal class RescheduleMigration(
    val mContext: Context,
    startVersion: Int,
    endVersion: Int,
) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        if (endVersion >= 10) {
            // INSERT OR REPLACE overwrites any existing row with that key, so however often this
            // runs, one row with long_value 1 remains.
            db.execSQL(
                "INSERT OR REPLACE INTO `Preference` (`key`, `long_value`) VALUES (@key, @long_value)",
                arrayOf<Any>("reschedule_needed", 1)
            )
        } else {
           mContext.getSharedPreferences("androidx.work.util.preferences", 0)
                .edit()
                .putBoolean("reschedule_needed", true)
                .apply()
        }
    }

}
