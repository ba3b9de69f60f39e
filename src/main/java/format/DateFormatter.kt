/*
 * Formats Timestamp values as localized date, time or date-time text in a given time zone. The
 * constructor rejects the case where both styles are None. It then takes a DateFormat from a
 * per-thread cache keyed on both styles, the locale tag and the zone id, creating and storing one
 * on a miss. formatTimestamp reuses that instance.
 */
package format

import java.text.DateFormat
import java.util.Date
import java.util.HashMap
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp
import tuple.CacheKey

class DateFormatter(
    locale: SerialLocale,
    timeZone: TimeZone,
    dateStyle: DateStyle,
    timeStyle: DateStyle
) {
    private val format: DateFormat

    init {
        if (dateStyle == DateStyle.None && timeStyle == DateStyle.None) {
            throw IllegalArgumentException("Either dateStyle or timeStyle should be set to a value other than 'None'")
        }

        var cached = cache.get()
        if (cached == null) {
            cached = HashMap()
            cache.set(cached)
        }

        val key = CacheKey(dateStyle, timeStyle, locale.toLocaleTag(), timeZone.id)
        format = cached.getOrPut(key) {
            val javalocale = locale.javaLocale
            // Example: dateStyle Medium with timeStyle None picks getDateInstance(MEDIUM); the
            // init check ensures the style passed in each branch is never None.
            when {
                timeStyle == DateStyle.None  -> DateFormat.getDateInstance(dateStyle.toStyleCode(), javalocale).apply { setTimeZone(java.util.TimeZone.getTimeZone(timeZone.id)) }
                dateStyle == DateStyle.None  -> DateFormat.getTimeInstance(timeStyle.toStyleCode(), javalocale).apply { setTimeZone(java.util.TimeZone.getTimeZone(timeZone.id)) }
                else                    -> DateFormat.getDateTimeInstance(dateStyle.toStyleCode(), timeStyle.toStyleCode(), javalocale).apply { setTimeZone(java.util.TimeZone.getTimeZone(timeZone.id)) }
            }
        }
    }

    /** Same as [formatTimestamp]. */
    fun format(timestamp: Timestamp): String = formatTimestamp(timestamp)

    fun formatTimestamp(timestamp: Timestamp): String {
        val date = Date(timestamp.millisecondsSinceEpoch)
        return format.format(date)
    }
    companion object {
        /**
         * Kept per thread because java.text.DateFormat instances are not safe for concurrent use;
         * each thread's map is created on the first construction in that thread.
         */
        private val cache = ThreadLocal<MutableMap<CacheKey<DateStyle, DateStyle, String, String>, DateFormat>>()
    }
}
