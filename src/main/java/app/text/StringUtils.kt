package app.text

/** Text helpers for log messages. */
object StringUtils {
    /** [prefix] followed by [value] as text; a null value reads "null". */
    @JvmStatic
    fun concat(prefix: String, value: Any?): String = prefix + value
}
