/*
 * Converts RemoteConfig to and from a JSON object with twelve named fields. Each value goes to a
 * Moshi adapter for its type, and the nested heartbeat, tempo and useCaseType values go to their
 * own adapters. Reading walks the object once, stores each recognised value in a local and clears
 * that field's bit in a mask, while unknown names are skipped. If every field was seen, it calls
 * the primary constructor. Otherwise it reflectively calls the defaults constructor with the mask
 * so absent fields take the class's declared defaults, caching that constructor in a volatile
 * field. Writing emits all twelve fields in one fixed order.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import app.segment.MarketSegment
import com.squareup.moshi.JsonDataException
import java.lang.reflect.Constructor

/**
 * Takes the Moshi instance once and resolves every child adapter at construction, so each child
 * adapter is reused for all reads and writes.
 */
public class RemoteConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteConfig>() {
    /**
     * selectName returns the position of a matched name in this list, and that position picks a
     * when branch in fromJson and the mask bit it clears (position n clears bit 1 shl n), so
     * reordering or inserting names must be mirrored in the branches, the bits and the all-present
     * mask value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "applicationLoggingEnabled",
        "checkoutDistanceAccuracy",
        "checkoutTimeAccuracy",
        "enableAlarmClock",
        "filteringEnabled",
        "heartbeat",
        "tempo",
        "trackingOnGpsAccuracyThreshold",
        "triggeringOnGpsAccuracyThreshold",
        "triggeringOnWifiAccuracyThreshold",
        "useCaseType",
        "remoteConfigUpdateInterval",
    )

    /**
     * One Boolean adapter serves all three Boolean fields; the name passed is that of the first
     * field using it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "applicationLoggingEnabled")

    /**
     * Shared by all five Double fields.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            emptySet(), "checkoutDistanceAccuracy")

    /**
     * heartbeat and tempo are nested objects read and written by their own adapters, so their JSON
     * shape is defined there.
     */
    private val heartbeatConfigAdapter: JsonAdapter<HeartBeatConfig> =
            moshi.adapter<HeartBeatConfig>(HeartBeatConfig::class.java, emptySet(),
            "heartbeat")

    private val tempoConfigAdapter: JsonAdapter<TempoConfig> =
            moshi.adapter<TempoConfig>(TempoConfig::class.java, emptySet(), "tempo")

    private val useCaseTypeAdapter: JsonAdapter<MarketSegment> =
            moshi.adapter<MarketSegment>(MarketSegment::class.java, emptySet(), "useCaseType")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "remoteConfigUpdateInterval")

    /**
     * Cached reflective constructor, volatile so a constructor found on one thread is seen by
     * others; concurrent first lookups at worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteConfig>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("RemoteConfig").append(')') }

    /**
     * Reads one JSON object: a JSON null for any known field throws JsonDataException naming the
     * field and reader path, while an absent field falls back to its declared default.
     */
    override fun fromJson(reader: JsonReader): RemoteConfig {
        // These starting values are placeholders only: a field that is never read keeps its mask
        // bit set, and the defaults constructor ignores the argument in that position.
        var applicationLoggingEnabled: Boolean? = false
        var checkoutDistanceAccuracy: Double? = 0.0
        var checkoutTimeAccuracy: Double? = 0.0
        var enableAlarmClock: Boolean? = false
        var filteringEnabled: Boolean? = false
        var heartbeat: HeartBeatConfig? = null
        var tempo: TempoConfig? = null
        var trackingOnGpsAccuracyThreshold: Double? = 0.0
        var triggeringOnGpsAccuracyThreshold: Double? = 0.0
        var triggeringOnWifiAccuracyThreshold: Double? = 0.0
        var useCaseType: MarketSegment? = null
        var remoteConfigUpdateInterval: Int? = 0
        // -1 has every bit set, so every field counts as missing until its branch clears its bit;
        // bits 12 and above are never touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name appears twice, the later value overwrites the earlier one and the bit
            // simply stays cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned on the next
                    // name.
                    reader.skipValue()
                }
                0 -> {
                    applicationLoggingEnabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("applicationLoggingEnabled",
                            "applicationLoggingEnabled", reader)

                    // Clears bit 0 to mark applicationLoggingEnabled as present; the later
                    // branches clear bits 1 to 11 the same way.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    checkoutDistanceAccuracy = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("checkoutDistanceAccuracy",
                            "checkoutDistanceAccuracy", reader)

                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    checkoutTimeAccuracy = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("checkoutTimeAccuracy",
                            "checkoutTimeAccuracy", reader)

                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    enableAlarmClock = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("enableAlarmClock", "enableAlarmClock", reader)

                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    filteringEnabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("filteringEnabled", "filteringEnabled", reader)

                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    heartbeat = heartbeatConfigAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("heartbeat", "heartbeat", reader)

                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    tempo = tempoConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tempo",
                            "tempo", reader)

                    // $mask = $mask and (1 shl (argument++ % 32)).inv()
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    trackingOnGpsAccuracyThreshold = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("trackingOnGpsAccuracyThreshold",
                            "trackingOnGpsAccuracyThreshold", reader)

                    // $mask = $mask and (1 shl (argument++ % 32)).inv()
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    triggeringOnGpsAccuracyThreshold = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("triggeringOnGpsAccuracyThreshold",
                            "triggeringOnGpsAccuracyThreshold", reader)

                    // $mask = $mask and (1 shl (argument++ % 32)).inv()
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    triggeringOnWifiAccuracyThreshold = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("triggeringOnWifiAccuracyThreshold",
                            "triggeringOnWifiAccuracyThreshold", reader)

                    // $mask = $mask and (1 shl (argument++ % 32)).inv()
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    useCaseType = useCaseTypeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("useCaseType", "useCaseType", reader)

                    // $mask = $mask and (1 shl (argument++ % 32)).inv()
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    remoteConfigUpdateInterval = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("remoteConfigUpdateInterval",
                            "remoteConfigUpdateInterval", reader)

                    // $mask = $mask and (1 shl (argument++ % 32)).inv()
                    mask0 = mask0 and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // With all twelve low bits cleared the mask equals 0xfffff000; for example, if only tempo
        // (bit 6) is missing, mask0 is 0xfffff040 and the else branch runs.
        if (mask0 == 0xfffff000.toInt()) {
            // All parameters were present, invoke the constructor directly.
            @Suppress("UNCHECKED_CAST")
            return RemoteConfig(
                applicationLoggingEnabled = applicationLoggingEnabled!!,
                checkoutDistanceAccuracy = checkoutDistanceAccuracy!!,
                checkoutTimeAccuracy = checkoutTimeAccuracy!!,
                enableAlarmClock = enableAlarmClock!!,
                filteringEnabled = filteringEnabled!!,
                heartbeat = heartbeat as HeartBeatConfig,
                tempo = tempo as TempoConfig,
                trackingOnGpsAccuracyThreshold = trackingOnGpsAccuracyThreshold!!,
                triggeringOnGpsAccuracyThreshold = triggeringOnGpsAccuracyThreshold!!,
                triggeringOnWifiAccuracyThreshold = triggeringOnWifiAccuracyThreshold!!,
                useCaseType = useCaseType as MarketSegment,
                remoteConfigUpdateInterval = remoteConfigUpdateInterval!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UnusedPrivateMember")
            var localConstructor: Constructor<RemoteConfig>? = constructorRef
            // The lookup happens only on the first read that misses a field; later reads reuse the
            // cached constructor.
            if (localConstructor == null) {
                // The twelve field types in declaration order, then an Int for the mask, then the
                // marker type; this must match the class's defaults constructor exactly or
                // getDeclaredConstructor throws NoSuchMethodException.
                localConstructor = RemoteConfig::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    HeartBeatConfig::class.java, TempoConfig::class.java,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    MarketSegment::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // Arguments follow the same order: mask0 tells the constructor which positions to
            // replace with defaults, and the trailing null fills the marker slot. An exception
            // thrown inside the constructor arrives wrapped in InvocationTargetException.
            return localConstructor.newInstance(
                applicationLoggingEnabled, checkoutDistanceAccuracy, checkoutTimeAccuracy,
                enableAlarmClock, filteringEnabled, heartbeat, tempo,
                trackingOnGpsAccuracyThreshold, triggeringOnGpsAccuracyThreshold,
                triggeringOnWifiAccuracyThreshold, useCaseType, remoteConfigUpdateInterval, mask0,
                null
            )
        }
    }

    /**
     * Rejects null here, so callers that may hold a null RemoteConfig need the adapter's nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: RemoteConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written on each call, including values equal to their defaults, in the
        // same order as the options list.
        writer.beginObject()
        writer.name("applicationLoggingEnabled")
        booleanAdapter.toJson(writer, value.applicationLoggingEnabled)
        writer.name("checkoutDistanceAccuracy")
        doubleAdapter.toJson(writer, value.checkoutDistanceAccuracy)
        writer.name("checkoutTimeAccuracy")
        doubleAdapter.toJson(writer, value.checkoutTimeAccuracy)
        writer.name("enableAlarmClock")
        booleanAdapter.toJson(writer, value.enableAlarmClock)
        writer.name("filteringEnabled")
        booleanAdapter.toJson(writer, value.filteringEnabled)
        writer.name("heartbeat")
        // Nested objects are written inline by their own adapters inside this object.
        heartbeatConfigAdapter.toJson(writer, value.heartbeat)
        writer.name("tempo")
        tempoConfigAdapter.toJson(writer, value.tempo)
        writer.name("trackingOnGpsAccuracyThreshold")
        doubleAdapter.toJson(writer, value.trackingOnGpsAccuracyThreshold)
        writer.name("triggeringOnGpsAccuracyThreshold")
        doubleAdapter.toJson(writer, value.triggeringOnGpsAccuracyThreshold)
        writer.name("triggeringOnWifiAccuracyThreshold")
        doubleAdapter.toJson(writer, value.triggeringOnWifiAccuracyThreshold)
        writer.name("useCaseType")
        useCaseTypeAdapter.toJson(writer, value.useCaseType)
        writer.name("remoteConfigUpdateInterval")
        intAdapter.toJson(writer, value.remoteConfigUpdateInterval)
        writer.endObject()
    }
}
