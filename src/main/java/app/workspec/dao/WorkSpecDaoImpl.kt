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
        __db.b()
        val _stmt = __preparedStmtOfDeleteByName.a()
        // Binding positions start at 1, so name fills the first parameter of the statement.
        var _argIndex = 1
        _stmt.x(_argIndex, name)
        try {
            __db.c()
            try {
                _stmt.z()
                __db.q()
            } finally {
                // k runs whether or not z or q throws, and q is skipped when z throws.
                __db.k()
            }
        } finally {
            // Runs on every path after the inner block, so d always gets back the same _stmt that
            // a returned.
            __preparedStmtOfDeleteByName.d(_stmt)
        }
    }

    public override fun deleteAll() {
        __db.b()
        val _stmt = __preparedStmtOfDeleteAll.a()
        try {
            __db.c()
            try {
                _stmt.z()
                __db.q()
            } finally {
                __db.k()
            }
        } finally {
            __preparedStmtOfDeleteAll.d(_stmt)
        }
    }
}
