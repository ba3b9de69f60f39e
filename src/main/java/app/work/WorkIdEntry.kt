/*
 * Holds a WorkGenerationalId, and WorkIdMap creates one per distinct id.
 */
package app.work

import androidx.work.impl.model.WorkGenerationalId

internal class WorkIdEntry(val id: WorkGenerationalId)
