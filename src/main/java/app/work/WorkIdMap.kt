package app.work

import app.workspec.dao.p_2

internal class WorkIdMap {
    val entries = LinkedHashMap<p_2, WorkIdEntry>()

    fun remove(id: p_2): WorkIdEntry? = entries.remove(id)

    fun removeAllForWorkSpec(workSpecId: String): List<WorkIdEntry> {
        return entries
            .filterKeys { it.a == workSpecId }
            .also { entries.keys.removeAll(it.keys) }
            .values.toList()
    }

    fun getOrCreate(id: p_2): WorkIdEntry = entries.getOrPut(id) { WorkIdEntry(id) }
}
