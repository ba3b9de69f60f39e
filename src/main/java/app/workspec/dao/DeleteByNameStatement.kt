package app.workspec.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Deletes the progress rows of one work spec; its single parameter is the work spec id.
 */
class DeleteByNameStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE from WorkProgress where work_spec_id=?"
}
