package net.jalvovia

/**
 * Tells a query builder which parts of each parameter to percent-encode.
 */
interface QueryOptions {
    fun encodeKeys(): Boolean

    fun encodeValues(): Boolean
}
