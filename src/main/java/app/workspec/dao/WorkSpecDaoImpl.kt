package app.workspec.dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchHashMap
import androidx.work.Data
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

    /**
     * Fills the progress relation: for each work spec id in the map, appends the progress rows
     * stored for it to its list. Ids without rows keep their list as is.
     */
    fun fetchProgressRelation(_map: HashMap<String, ArrayList<Data>>) {
        val __mapKeySet = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // More ids than one statement may bind are fetched in chunks.
        if (_map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            recursiveFetchHashMap(_map, true) { fetchProgressRelation(it) }
            return
        }
        val _stringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT `progress`,`work_spec_id` FROM `WorkProgress` WHERE `work_spec_id` IN (")
        val _inputSize = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize)
        var _argIndex = 1
        for (_item in __mapKeySet) {
            _stmt.bindString(_argIndex, _item)
            _argIndex++
        }
        val _cursor = query(__db, _stmt, false, null)
        try {
            while (_cursor.moveToNext()) {
                val _tmpRelation = _map[_cursor.getString(1)]
                if (_tmpRelation != null) {
                    _tmpRelation.add(Data.fromByteArray(_cursor.getBlob(0)))
                }
            }
        } finally {
            _cursor.close()
            _stmt.release()
        }
    }

    /**
     * Fills the tag relation: for each work spec id in the map, appends its tags to its list.
     */
    fun fetchTagRelation(_map: HashMap<String, ArrayList<String>>) {
        val __mapKeySet = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            recursiveFetchHashMap(_map, true) { fetchTagRelation(it) }
            return
        }
        val _stringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT `tag`,`work_spec_id` FROM `WorkTag` WHERE `work_spec_id` IN (")
        val _inputSize = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize)
        var _argIndex = 1
        for (_item in __mapKeySet) {
            _stmt.bindString(_argIndex, _item)
            _argIndex++
        }
        val _cursor = query(__db, _stmt, false, null)
        try {
            while (_cursor.moveToNext()) {
                val _tmpRelation = _map[_cursor.getString(1)]
                if (_tmpRelation != null) {
                    _tmpRelation.add(_cursor.getString(0))
                }
            }
        } finally {
            _cursor.close()
            _stmt.release()
        }
    }
}
