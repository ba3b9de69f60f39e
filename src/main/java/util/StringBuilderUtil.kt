package util

/**
 * Joins texts as string templates do.
 */
object StringBuilderUtil {
    /** The parts one after the other, each as its toString gives it ("null" for null). */
    fun concat(vararg parts: Any?): String = buildString { parts.forEach { append(it) } }
}
