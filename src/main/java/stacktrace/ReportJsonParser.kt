package stacktrace

import android.util.JsonReader
import java.io.IOException

/** Reads the parts of a crash report stored as JSON. */
object ReportJsonParser {
    /** Reads one JSON object into its report part. */
    fun interface ObjectParser {
        @Throws(IOException::class)
        fun parse(json: JsonReader): Any
    }

    /** Reads a JSON array whose elements [parser] reads, in order. */
    @JvmStatic
    @Throws(IOException::class)
    fun parseArray(json: JsonReader, parser: ObjectParser): List<Any> {
        val items = ArrayList<Any>()
        json.beginArray()
        while (json.hasNext()) {
            items.add(parser.parse(json))
        }
        json.endArray()
        return items
    }
}
