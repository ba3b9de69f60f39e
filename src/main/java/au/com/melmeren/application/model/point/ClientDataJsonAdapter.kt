/*
 * Converts ClientData to and from a JSON object with Moshi. Reading matches each name against a
 * fixed options list by index, holds values in nullable locals and builds the data class only
 * after the object closes, so key order in the input does not matter. Every field except
 * backLightStatus is required: an explicit null fails at once, while an absent key fails when the
 * object is built. Writing emits the seven names in one fixed order.
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClientDataJsonAdapter(moshi: Moshi) : JsonAdapter<ClientData>() {
    /**
     * selectName returns the index of the matched name in this list, so the when branches 0 to 6
     * rely on this exact order; reordering either one breaks the mapping.
     */
    private val options = JsonReader.Options.of("installationRef", "locationMethod", "batteryStatus",
            "backLightStatus", "deviceType", "osVersion", "speed")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "installationRef")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "backLightStatus")
    private val floatAdapter = moshi.adapter<Float>(Float::class.javaPrimitiveType, emptySet(), "speed")

    override fun fromJson(reader: JsonReader): ClientData {
        reader.beginObject()
        // Each local starts as null, so after the loop a null means the key never appeared (or,
        // for backLightStatus, was null).
        var installationRef: String? = null
        var locationMethod: String? = null
        var batteryStatus: String? = null
        var backLightStatus: String? = null
        var deviceType: String? = null
        var osVersion: String? = null
        var speed: Float? = null
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field throws the exception built by
                // Util.unexpectedNull, naming the property and the reader's path.
                0 -> installationRef = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("installationRef", "installationRef", reader)
                1 -> locationMethod = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("locationMethod", "locationMethod", reader)
                2 -> batteryStatus = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("batteryStatus", "batteryStatus", reader)
                // The only field that tolerates null; a missing key and an explicit null give the
                // same result.
                3 -> backLightStatus = nullableStringAdapter.fromJson(reader)
                4 -> deviceType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceType", "deviceType", reader)
                5 -> osVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("osVersion", "osVersion", reader)
                6 -> speed = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("speed", "speed", reader)
            }
        }
        // The closing brace is consumed before the required fields are checked, so
        // missing-property errors come only after the whole object has been read.
        reader.endObject()
        // Required fields are checked in argument order; for example, {"speed":1.5} alone fails on
        // installationRef, the first one checked.
        return ClientData(installationRef
                ?: throw Util.missingProperty("installationRef", "installationRef", reader),
                locationMethod
                        ?: throw Util.missingProperty("locationMethod", "locationMethod", reader),
                batteryStatus
                        ?: throw Util.missingProperty("batteryStatus", "batteryStatus", reader),
                backLightStatus, deviceType
                ?: throw Util.missingProperty("deviceType", "deviceType", reader),
                osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
                speed ?: throw Util.missingProperty("speed", "speed", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ClientData?) {
        // This adapter cannot write a null ClientData; the caller must wrap it with nullSafe() to
        // do so.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("installationRef")
        stringAdapter.toJson(writer, value_.installationRef)
        writer.name("locationMethod")
        stringAdapter.toJson(writer, value_.locationMethod)
        writer.name("batteryStatus")
        stringAdapter.toJson(writer, value_.batteryStatus)
        writer.name("backLightStatus")
        nullableStringAdapter.toJson(writer, value_.backLightStatus)
        writer.name("deviceType")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ClientData)"
    }
}
