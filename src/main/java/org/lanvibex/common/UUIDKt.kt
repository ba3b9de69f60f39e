package org.lanvibex.common

/**
 * Attempt to parse given [string] into an [UUID]. Returns `null` if parsing fails.
 *
 * @name parseUuidOrNull
 * @param string Potential UUID string.
 * @return Parsed [UUID], or `null` if parsing failed.
 */
fun UUID.Companion.parseUuidOrNull(string: String): UUID? {
    // Any parse failure, including a malformed string, returns null instead of throwing.
    return try {
        UUID(string)
    } catch (ex: Throwable) {
        null
    }
}
