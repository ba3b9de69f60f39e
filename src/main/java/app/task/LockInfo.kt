/*
 * Holds a lock's description text, the optional lock itself and whether it can be unlocked.
 */
package app.task

import org.lanvibex.model.common.Lock
data class LockInfo(
    val descriptionText: String,
    val lock: Lock<*>?,
    val isUnlockable: Boolean
)
