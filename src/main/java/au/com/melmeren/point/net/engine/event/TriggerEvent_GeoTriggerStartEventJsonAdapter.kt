/*
 * Reads and writes a GeoTriggerStartEvent as a JSON object with applicationState, eventTime and
 * localEventTime. fromJson requires applicationState, lets the two time fields fall back to class
 * defaults, and records which of them were read in a bitmask. It uses that mask to choose between
 * the primary constructor and a reflected default-arguments constructor cached across calls in a
 * volatile field.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.event.TriggerEvent.GeoTriggerStartEvent

import java.lang.reflect.Constructor

import org.threeten.bp.Instant

class TriggerEvent_GeoTriggerStartEventJsonAdapter(moshi: Moshi) : JsonAdapter<GeoTriggerStartEvent>() {
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("applicationState", "eventTime", "localEventTime")
    @JvmField
    val appStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java, emptySet(), "applicationState")
    @JvmField
    val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "eventTime")
    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "localEventTime")

    override fun toString(): String = buildString(55) { append("GeneratedJsonAdapter(").append("TriggerEvent.GeoTriggerStartEvent").append(')') }

    @Volatile
    @JvmField
    var constructorRef: Constructor<GeoTriggerStartEvent>? = null

    override fun fromJson(reader: JsonReader): GeoTriggerStartEvent? {
        reader.beginObject()
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0: Int = -1

        while (reader.hasNext()) {
            // Names not in options give -1 and are skipped with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> applicationState = appStateAdapter?.fromJson(reader)
                        ?: throw unexpectedNull("applicationState", "applicationState", reader)
                1 -> {
                    eventTime = instantAdapter?.fromJson(reader) ?: throw unexpectedNull("eventTime", "eventTime", reader)
                    // Clears bit 1, since eventTime is the second constructor parameter after
                    // applicationState at bit 0.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    localEventTime = stringAdapter?.fromJson(reader) ?: throw unexpectedNull("localEventTime", "localEventTime", reader)
                    // Clears bit 2 for localEventTime.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
            }
        }

        reader.endObject()
        // 0xFFFFFFF9 is -1 with bits 1 and 2 cleared; input carrying only applicationState leaves
        // mask0 at -1 and goes to the reflective path instead.
        return if (mask0 == 0xFFFFFFF9.toInt()) {
            GeoTriggerStartEvent(
                    applicationState = applicationState ?: throw missingProperty("applicationState", "applicationState", reader),
                    eventTime = eventTime as Instant,
                    localEventTime = localEventTime as String
            )
        } else {
            // Some defaulted parameters are missing, so use the synthetic defaults constructor
            var localConstructorRef: Constructor<GeoTriggerStartEvent>? = constructorRef
            if (localConstructorRef == null) {
                // Three property types, then the Int bitmask and the marker type that Kotlin's
                // default-arguments constructor takes.
                localConstructorRef = GeoTriggerStartEvent::class.java.getDeclaredConstructor(
                        AppState::class.java, Instant::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructorRef
            }

            // A missing applicationState throws even here; null time fields with their bits still
            // set are replaced by defaults, and the trailing null fills the marker slot.
            localConstructorRef?.newInstance(applicationState ?: throw missingProperty("applicationState", "applicationState", reader),
                    eventTime, localEventTime, mask0, null)
        }

    }

    /**
     * All three fields are always written in this order; a null value throws unless the adapter is
     * wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: GeoTriggerStartEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("applicationState")
        appStateAdapter?.toJson(writer, value.applicationState)
        writer.name("eventTime")
        instantAdapter?.toJson(writer, value.eventTime)
        writer.name("localEventTime")
        stringAdapter?.toJson(writer, value.localEventTime)
        writer.endObject()
    }
}
