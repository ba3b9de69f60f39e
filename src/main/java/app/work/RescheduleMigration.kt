package app.work

import K0.a_2
import P0.c_2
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
) : a_2(startVersion, endVersion) {
    override fun a(db: c_2) {
        if (b >= 10) {
            db.d(arrayOf("reschedule_needed", 1))
        } else {
           mContext.getSharedPreferences("androidx.work.util.preferences", 0)
                .edit()
                .putBoolean("reschedule_needed", true)
                .apply()
        }
    }

}
