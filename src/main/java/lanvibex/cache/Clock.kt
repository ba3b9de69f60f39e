package lanvibex.cache

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The time source and the shared time stamp format. SimpleDateFormat is not thread-safe, so each
 * thread gets its own instance.
 */
object Clock {

    /**
     * ISO 8601 in UTC with milliseconds, e.g. 2024-03-01T12:30:05.123Z.
     */
    @JvmField
    val timestampFormatter: ThreadLocal<SimpleDateFormat> = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
