package org.lanvibex.common

/** Same as [parseUuidOrNull]. */
fun UUID.Companion.parseOrNull(string: String): UUID? = parseUuidOrNull(string)
