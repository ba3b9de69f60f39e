package app.workspec.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.Data
import androidx.work.impl.model.WorkProgress

/**
 * Inserts or replaces the progress row of a work spec.
 */
class WorkSpecInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<WorkProgress>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: WorkProgress) {
        statement.bindString(1, entity.workSpecId)
        statement.bindBlob(2, Data.toByteArrayInternalV1(entity.progress))
    }
}
