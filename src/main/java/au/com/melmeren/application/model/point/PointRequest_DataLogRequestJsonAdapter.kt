/*
 * Converts PointRequest.DataLogRequest to and from a JSON object with four keys, passing each
 * value to an adapter obtained from the Moshi instance at construction. Reading collects the keys
 * in any order and then picks a constructor. The plain constructor is used when requestType was
 * present. Otherwise a reflectively found constructor takes a bitmask so the class can supply
 * requestType's default. Writing emits all four keys in a fixed order.
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.util.Version

import java.lang.reflect.Constructor

class PointRequest_DataLogRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PointRequest.DataLogRequest>() {
    /**
     * selectName returns a key's position in this list, so the branches 0 to 3 in fromJson follow
     * this order, and a name not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("remoteDeviceDataLogEntry",
        "version", "credentials", "requestType")

    private val remoteDeviceDataLogEntryAdapter: JsonAdapter<RemoteDeviceDataLogEntry> =
        moshi.adapter(RemoteDeviceDataLogEntry::class.java, emptySet(),
        "remoteDeviceDataLogEntry")

    private val versionAdapter: JsonAdapter<Version> = moshi.adapter(Version::class.java,
        emptySet(), "version")

    private val deviceCredentialsAdapter: JsonAdapter<DeviceCredentials> =
        moshi.adapter(DeviceCredentials::class.java, emptySet(), "credentials")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "requestType")

    @Volatile
    private var constructorRef: Constructor<PointRequest.DataLogRequest>? = null

    /**
     * The capacity 49 is the length of the built text: 21 for the prefix, 27 for the class name
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("PointRequest.DataLogRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): PointRequest.DataLogRequest {
        var remoteDeviceDataLogEntry: RemoteDeviceDataLogEntry? = null
        var version: Version? = null
        var credentials: DeviceCredentials? = null
        var requestType: String? = null
        // Bit n set means parameter n takes its default, and -1 starts with every bit set. Only
        // bit 3 (requestType, the fourth parameter) is ever cleared, because the other three
        // parameters are required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    remoteDeviceDataLogEntry = remoteDeviceDataLogEntryAdapter.fromJson(reader)
                    // An explicit JSON null fails at once, while an absent key is reported only
                    // after the whole object has been read.
                    if (remoteDeviceDataLogEntry == null) {
                        throw Util.unexpectedNull("remoteDeviceDataLogEntry",
                            "remoteDeviceDataLogEntry", reader)
                    }
                }
                1 -> {
                    version = versionAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                2 -> {
                    credentials = deviceCredentialsAdapter.fromJson(reader)
                    if (credentials == null) {
                        throw Util.unexpectedNull("credentials", "credentials", reader)
                    }
                }
                3 -> {
                    requestType = stringAdapter.fromJson(reader)
                    if (requestType == null) {
                        throw Util.unexpectedNull("requestType", "requestType", reader)
                    }
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // With requestType read, mask0 is -1 with bit 3 cleared, which is 0xfffffff7, so every
        // argument is known and no reflection is needed.
        if (mask0 == 0xfffffff7.toInt()) {
            if (remoteDeviceDataLogEntry == null) {
                throw Util.missingProperty("remoteDeviceDataLogEntry",
                    "remoteDeviceDataLogEntry", reader)
            }
            if (version == null) {
                throw Util.missingProperty("version", "version", reader)
            }
            if (credentials == null) {
                throw Util.missingProperty("credentials", "credentials", reader)
            }
            return PointRequest.DataLogRequest(remoteDeviceDataLogEntry, version, credentials,
              requestType as String)
        } else {
            // requestType was absent, so the constructor Kotlin provides for default arguments,
            // with a trailing Int mask and a marker, is found once and cached. Passing a null
            // requestType with bit 3 set makes the class fill in its default.
            val localConstructor: Constructor<PointRequest.DataLogRequest>? =
                this.constructorRef
            val constructorRef: Constructor<PointRequest.DataLogRequest> =
              localConstructor ?: PointRequest.DataLogRequest::class.java.getDeclaredConstructor(
                RemoteDeviceDataLogEntry::class.java, Version::class.java,
                DeviceCredentials::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
              }
            // The lookup above runs first, so the constructor is cached even when a required key
            // then turns out to be missing.
            if (remoteDeviceDataLogEntry == null) {
                throw Util.missingProperty("remoteDeviceDataLogEntry",
                    "remoteDeviceDataLogEntry", reader)
            }
            if (version == null) {
                throw Util.missingProperty("version", "version", reader)
            }
            if (credentials == null) {
                throw Util.missingProperty("credentials", "credentials", reader)
            }
            return constructorRef.newInstance(remoteDeviceDataLogEntry, version, credentials,
                requestType, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PointRequest.DataLogRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("remoteDeviceDataLogEntry")
        remoteDeviceDataLogEntryAdapter.toJson(writer, value_.remoteDeviceDataLogEntry)
        writer.name("version")
        versionAdapter.toJson(writer, value_.version)
        writer.name("credentials")
        deviceCredentialsAdapter.toJson(writer, value_.credentials)
        writer.name("requestType")
        stringAdapter.toJson(writer, value_.requestType)
        writer.endObject()
    }
}
