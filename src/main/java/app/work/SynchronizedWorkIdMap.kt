package app.work

import app.workspec.dao.p_2

internal class SynchronizedWorkIdMap(val delegate: WorkIdMap) {
    private val lock = Any()

    operator fun contains(id: p_2): Boolean = synchronized(lock) {
        delegate.entries.containsKey(id)
    }

    fun remove(id: p_2): WorkIdEntry? = synchronized(lock) {
        delegate.remove(id)
    }

    fun removeAllForWorkSpec(workSpecId: String): List<WorkIdEntry> = synchronized(lock) {
        delegate.removeAllForWorkSpec(workSpecId)
    }

    fun getOrCreate(id: p_2): WorkIdEntry = synchronized(lock) {
        delegate.getOrCreate(id)
    }
}
