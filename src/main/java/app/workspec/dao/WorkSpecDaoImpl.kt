package app.workspec.dao

import androidx.work.impl.WorkDatabase_Impl

class WorkSpecDaoImpl(
    val __db: WorkDatabase_Impl
) : WorkSpecDao {
    init {
        WorkSpecInsertAdapter(__db)
    }

    val __preparedStmtOfDeleteByName: DeleteByNameStatement =
        DeleteByNameStatement(__db)

    val __preparedStmtOfDeleteAll: DeleteAllStatement = DeleteAllStatement(__db)

    public override fun deleteByName(name: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt = __preparedStmtOfDeleteByName.acquire()
        // Binding positions start at 1, so name fills the first parameter of the statement.
        var _argIndex = 1
        _stmt.bindString(_argIndex, name)
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                // endTransaction runs whether or not the update or setTransactionSuccessful throws, and
                // setTransactionSuccessful is skipped when the update throws.
                __db.endTransaction()
            }
        } finally {
            // Runs on every path after the inner block, so release always gets back the same _stmt
            // that acquire returned.
            __preparedStmtOfDeleteByName.release(_stmt)
        }
    }

    public override fun deleteAll() {
        __db.assertNotSuspendingTransaction()
        val _stmt = __preparedStmtOfDeleteAll.acquire()
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt)
        }
    }
}
