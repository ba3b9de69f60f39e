package app.converter

import org.threeten.bp.Instant

/**
 * Room type converter between an Instant and its epoch milliseconds. Null stays null both ways, so
 * a nullable column round-trips unchanged.
 */
class InstantConverter {

    fun Instant?.toDbRep(): Long? = toLong(this)

    @JvmName("longToInstant")
    fun Long?.toInstant(): Instant? = Companion.toInstant(this)

    companion object {
        @JvmStatic
        fun toLong(instant: Instant?): Long? = instant?.toEpochMilli()

        @JvmStatic
        fun toInstant(value: Long?): Instant? = value?.let { Instant.ofEpochMilli(it) }
    }
}
