package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

/**
 * Reads and writes AppInfo as one JSON object. minSdkVersion and compileSdkVersion may be null;
 * an absent customEventMetaData or sdkVersion takes its Kotlin default.
 */
class AppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfo>() {
    /**
     * Positions here match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customerApplicationId",
        "appBuildVersion", "customEventMetaData", "minSdkVersion", "compileSdkVersion",
        "targetSdkVersion", "sdkVersion")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "customerApplicationId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "minSdkVersion")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "customEventMetaData")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("AppInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AppInfo {
        var customerApplicationId: String? = null
        var appBuildVersion: String? = null
        var customEventMetaData: Map<String, String>? = null
        var minSdkVersion: String? = null
        var compileSdkVersion: String? = null
        var targetSdkVersion: String? = null
        var sdkVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> customerApplicationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("customerApplicationId", "customerApplicationId", reader)
                1 -> appBuildVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appBuildVersion", "appBuildVersion", reader)
                2 -> customEventMetaData = mapOfStringStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("customEventMetaData", "customEventMetaData", reader)
                3 -> minSdkVersion = nullableStringAdapter.fromJson(reader)
                4 -> compileSdkVersion = nullableStringAdapter.fromJson(reader)
                5 -> targetSdkVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("targetSdkVersion", "targetSdkVersion", reader)
                6 -> sdkVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sdkVersion", "sdkVersion", reader)
            }
        }
        reader.endObject()
        val defaults = AppInfo(
            customerApplicationId = customerApplicationId
                ?: throw Util.missingProperty("customerApplicationId", "customerApplicationId", reader),
            appBuildVersion = appBuildVersion
                ?: throw Util.missingProperty("appBuildVersion", "appBuildVersion", reader),
            minSdkVersion = minSdkVersion,
            compileSdkVersion = compileSdkVersion,
            targetSdkVersion = targetSdkVersion
                ?: throw Util.missingProperty("targetSdkVersion", "targetSdkVersion", reader)
        )
        return defaults.copy(
            customEventMetaData = customEventMetaData ?: defaults.customEventMetaData,
            sdkVersion = sdkVersion ?: defaults.sdkVersion
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customerApplicationId")
        stringAdapter.toJson(writer, value_.customerApplicationId)
        writer.name("appBuildVersion")
        stringAdapter.toJson(writer, value_.appBuildVersion)
        writer.name("customEventMetaData")
        mapOfStringStringAdapter.toJson(writer, value_.customEventMetaData)
        writer.name("minSdkVersion")
        nullableStringAdapter.toJson(writer, value_.minSdkVersion)
        writer.name("compileSdkVersion")
        nullableStringAdapter.toJson(writer, value_.compileSdkVersion)
        writer.name("targetSdkVersion")
        stringAdapter.toJson(writer, value_.targetSdkVersion)
        writer.name("sdkVersion")
        stringAdapter.toJson(writer, value_.sdkVersion)
        writer.endObject()
    }
}
