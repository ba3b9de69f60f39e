/*
 * Reads one JSON object into a ThreadInfo. The keys name, importance and frames are required and
 * may come in any order; unknown keys are skipped. If any required key is missing, it throws one
 * error that lists every missing key. It also reports an app's target SDK version as text, and its
 * companion holds small size and string helpers.
 */
package stacktrace

import android.content.Context
import android.util.JsonReader
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import java.io.IOException
import report.ThreadInfo
import versioning.VersionInfo

class ThreadInfoAdapter : ReportJsonParser.ObjectParser, VersionInfo.ContextExtractor {
    @Throws(IOException::class)
    override fun parse(json: JsonReader): Any {
        json.beginObject()
        var name: String? = null
        // Bit 1 marks that "importance" was read.
        var importance: Byte = 0
        var importanceRaw = 0
        var frames: List<*>? = null
        while (json.hasNext()) {
            when (json.nextName()) {
                "frames" -> {
                    frames = ReportJsonParser.parseArray(json, FrameParser())
                    if (frames == null) {
                        throw NullPointerException("Null frames")
                    }
                }
                "name" -> {
                    name = json.nextString()
                    if (name == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "importance" -> {
                    // importanceRaw starts at 0, so only the bit shows whether the key appeared;
                    // an importance of 0 that was actually read still counts as present.
                    importanceRaw = json.nextInt()
                    importance = (importance.toInt() or 1).toByte()
                }
                else ->
                    json.skipValue()
            }
        }
        json.endObject()
        // A missing key is reported in a fixed order; for example, an object with only name throws
        // "Missing required properties: importance frames".
        if (importance.toInt() == 1 && name != null && frames != null) {
            return ThreadInfo(name, importanceRaw, frames)
        }
        val sb = StringBuilder()
        if (name == null) {
            sb.append(" name")
        }
        if ((importance.toInt() and 1) == 0) {
            sb.append(" importance")
        }
        if (frames == null) {
            sb.append(" frames")
        }
        throw IllegalStateException("Missing required properties:$sb")
    }

    /**
     * Returns an empty string when the context has no applicationInfo.
     */
    override fun extract(context: Context): String = context.applicationInfo?.targetSdkVersion?.toString() ?: ""

    companion object {
        @JvmStatic
        fun computeFieldSize(i: Int, i2: Int, i3: Int, i4: Int): Int = CodedOutputStream.computeUInt32SizeNoTag(i) + i2 + i3 + i4

        @JvmStatic
        fun appendInt(i: Int, str: String): String = java.lang.StringBuilder(str).append(i).toString()

        @JvmStatic
        fun buildChecked(i: Int, str: String, str2: String): String {
            val sb = java.lang.StringBuilder(i)
            sb.append(str)
            return sb.toString()
        }

        @JvmStatic
        fun appendChar(str: String, c: Char): String = java.lang.StringBuilder(str).append(c).toString()
    }
}
