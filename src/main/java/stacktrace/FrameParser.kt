package stacktrace

import android.util.JsonReader
import java.io.IOException
import report.FrameInfo

/**
 * Reads one stack frame of a thread: "pc", "symbol" and "importance" are required, "file" and
 * "offset" optional; unknown names are skipped.
 */
class FrameParser : ReportJsonParser.ObjectParser {
    @Throws(IOException::class)
    override fun parse(json: JsonReader): Any {
        json.beginObject()
        var pc: Long? = null
        var symbol: String? = null
        var file: String? = null
        var offset = 0L
        var importance: Int? = null
        while (json.hasNext()) {
            when (json.nextName()) {
                "pc" -> pc = json.nextLong()
                "symbol" -> symbol = json.nextString()
                "file" -> file = json.nextString()
                "offset" -> offset = json.nextLong()
                "importance" -> importance = json.nextInt()
                else -> json.skipValue()
            }
        }
        json.endObject()
        if (pc != null && symbol != null && importance != null) {
            return FrameInfo(pc, symbol, file, offset, importance)
        }
        val missing = StringBuilder()
        if (pc == null) missing.append(" pc")
        if (symbol == null) missing.append(" symbol")
        if (importance == null) missing.append(" importance")
        throw IllegalStateException("Missing required properties:$missing")
    }
}
