package app.location

import java.util.LinkedHashSet

/**
 * Ready only when all three sets hold at least one entry. LinkedHashSet keeps insertion order and
 * drops duplicate entries.
 */
class SetupState(val identifier: String) {
    val firstEntries = LinkedHashSet<Any>()
    val secondEntries = LinkedHashSet<Any>()
    val thirdEntries = LinkedHashSet<Any>()

    fun isReady(): Boolean =
        firstEntries.isNotEmpty() && secondEntries.isNotEmpty() && thirdEntries.isNotEmpty()
}
