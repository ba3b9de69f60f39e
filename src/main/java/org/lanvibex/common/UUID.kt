package org.lanvibex.common

import lanvibex.cache.UuidSerializer
import kotlinx.serialization.Serializable

/**
 * Encapsulates UUID implementation.
 *
 * @property impl Implementation delegate.
 * @constructor Private constructor for injecting [impl].
 */
@Serializable(with = UuidSerializer::class)
class UUID private constructor(
    private val impl: java.util.UUID,
) {
    /**
     * Create new [UUID] with a random identifier, using internal [java.util.UUID] implementation.
     */
    constructor(): this(java.util.UUID.randomUUID())

    /**
     * Create new [UUID] by parsing [string].
     *
     * @param string UUID in string format.
     */
    constructor(string: String): this(java.util.UUID.fromString(string))

    /**
     * Check ID for equality and equal class.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            this === other -> true
            // The exact class check comes first, so the cast cannot fail.
            UUID::class.java == other::class.java -> impl == (other as UUID).impl
            else -> false
        }
    }

    /**
     * Hashing the wrapped value keeps equal UUIDs hashing alike, matching equals.
     */
    override fun hashCode(): Int = impl.hashCode()

    /**
     * This gives the hyphenated form, which the string constructor parses back to an equal UUID.
     */
    override fun toString(): String = impl.toString()

    /**
     * The empty companion lets extensions such as parseUuidOrNull be called on UUID itself.
     */
    companion object
}
