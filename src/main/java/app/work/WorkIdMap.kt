/*
 * Unsynchronized map from WorkGenerationalId to WorkIdEntry that keeps insertion order, with
 * SynchronizedWorkIdMap adding the locking.
 */
package app.work

import androidx.work.impl.model.WorkGenerationalId

internal class WorkIdMap {
    val entries = LinkedHashMap<WorkGenerationalId, WorkIdEntry>()

    fun remove(id: WorkGenerationalId): WorkIdEntry? = entries.remove(id)

    fun removeAllForWorkSpec(workSpecId: String): List<WorkIdEntry> {
        // filterKeys copies the matches first, so removing their keys from entries leaves the
        // returned list intact and in insertion order.
        return entries
            .filterKeys { it.workSpecId == workSpecId }
            .also { entries.keys.removeAll(it.keys) }
            .values.toList()
    }

    fun getOrCreate(id: WorkGenerationalId): WorkIdEntry = entries.getOrPut(id) { WorkIdEntry(id) }
}
