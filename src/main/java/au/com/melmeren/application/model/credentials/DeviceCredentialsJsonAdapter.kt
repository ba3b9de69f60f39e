/*
 * Converts DeviceCredentials to and from a JSON object keyed apiKey and platformName, using one
 * shared String adapter for both fields. Reading accepts the keys in any order, skips unknown
 * keys, and fails on a null or missing value. Writing emits both keys in a fixed order and rejects
 * a null credentials object.
 */
package au.com.melmeren.application.model.credentials

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class DeviceCredentialsJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceCredentials>() {
    /**
     * The order of keys here sets the selectName results matched in fromJson: 0 is apiKey and 1 is
     * platformName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apiKey", "platformName")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "apiKey")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter").append('(').append("DeviceCredentials").append(')') 
    }

    override fun fromJson(reader: JsonReader): DeviceCredentials {
        reader.beginObject()

        var apiKey: String? = null
        var platformName: String? = null

        while (reader.hasNext()) {
            // A name not in the options gives -1, and both its name and its value are skipped, so
            // extra keys are tolerated.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey", "apiKey", reader)
                }

                1 -> {
                    platformName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "platformName",
                        "platformName",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        
        // Both fields are required, so a key that never appeared leaves its local null, and that
        // null raises a missing-property error here.
        val result = DeviceCredentials(
            apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
            platformName = platformName ?: throw Util.missingProperty("platformName", "platformName", reader)
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value_: DeviceCredentials?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiKey")
        stringAdapter.toJson(writer, value_.apiKey)
        writer.name("platformName")
        stringAdapter.toJson(writer, value_.platformName)
        writer.endObject()
    }
}
