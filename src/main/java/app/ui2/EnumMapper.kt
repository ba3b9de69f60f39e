package app.ui2

import kotlin.reflect.KClass

/**
 * Any enum value can be tested with isSupported; ordinalOf only takes T.
 */
interface EnumMapper<T : Enum<T>> {
    /** Test if enum is supported by this mapper. */
    fun <E : Enum<E>> isSupported(enum: E): Boolean

    /** Map base enum to an int. */
    fun ordinalOf(enum: T): Int

    /** Get base enum class. */
    fun enumClass(): KClass<T>
}
