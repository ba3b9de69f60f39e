/*
 * Wraps a WorkIdMap so that calls from several threads run one at a time under a single private
 * lock.
 */
package app.work

import androidx.work.impl.model.WorkGenerationalId

internal class SynchronizedWorkIdMap(val delegate: WorkIdMap) {
    private val lock = Any()

    /**
     * Reads the delegate's entries map directly, because WorkIdMap has no contains method.
     */
    operator fun contains(id: WorkGenerationalId): Boolean = synchronized(lock) {
        delegate.entries.containsKey(id)
    }

    fun remove(id: WorkGenerationalId): WorkIdEntry? = synchronized(lock) {
        delegate.remove(id)
    }

    fun removeAllForWorkSpec(workSpecId: String): List<WorkIdEntry> = synchronized(lock) {
        delegate.removeAllForWorkSpec(workSpecId)
    }

    fun getOrCreate(id: WorkGenerationalId): WorkIdEntry = synchronized(lock) {
        delegate.getOrCreate(id)
    }
}
