/*
 * Converts TempoConfig to and from a JSON object with two Int fields, using one shared Int adapter
 * for both. Reading records which fields appeared in a bit mask. It then builds the object either
 * directly or through a cached reflective defaults constructor, so absent fields get the class
 * defaults of 1800 and 60. Writing always emits both fields.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class TempoConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TempoConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tempoTimeoutPeriod",
        "tempoUpdateInterval",
    )

    /**
     * Both fields share this adapter; the name given is that of the first field only.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "tempoTimeoutPeriod")

    /**
     * Filled on the first read that misses a field; volatile so other threads see the cached
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TempoConfig>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("TempoConfig").append(')') }

    /**
     * A JSON null for either field throws JsonDataException, and an unknown name is skipped
     * together with its value.
     */
    override fun fromJson(reader: JsonReader): TempoConfig {
        var tempoTimeoutPeriod: Int? = 0
        var tempoUpdateInterval: Int? = 0
        // Bit 0 tracks tempoTimeoutPeriod and bit 1 tracks tempoUpdateInterval; a bit still set at
        // the end means that field was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tempoTimeoutPeriod = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("tempoTimeoutPeriod", "tempoTimeoutPeriod", reader)

                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    tempoUpdateInterval = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("tempoUpdateInterval", "tempoUpdateInterval", reader)

                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc; for example, an object with only tempoUpdateInterval
        // leaves mask0 at 0xfffffffd, so tempoTimeoutPeriod becomes 1800 through the defaults
        // constructor.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters were present, invoke the constructor directly.
            @Suppress("UNCHECKED_CAST")
            return TempoConfig(
                tempoTimeoutPeriod = tempoTimeoutPeriod!!,
                tempoUpdateInterval = tempoUpdateInterval!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UnusedPrivateMember")
            var localConstructor: Constructor<TempoConfig>? = constructorRef
            if (localConstructor == null) {
                // Two Ints for the fields, then the mask Int, then the marker type, matching the
                // defaults constructor's parameters in order.
                localConstructor = TempoConfig::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                tempoTimeoutPeriod,
                tempoUpdateInterval,
                mask0,
                null
            )
        }
    }

    /**
     * Writes both fields on every call, even when they equal the defaults.
     */
    override fun toJson(writer: JsonWriter, value: TempoConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tempoTimeoutPeriod")
        intAdapter.toJson(writer, value.tempoTimeoutPeriod)
        writer.name("tempoUpdateInterval")
        intAdapter.toJson(writer, value.tempoUpdateInterval)
        writer.endObject()
    }
}
