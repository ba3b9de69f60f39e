/*
 * Maps TriggerEvent.SdkResetEvent to and from JSON objects keyed applicationState, eventTime and
 * localEventTime, using one delegate adapter per key taken from the Moshi instance at
 * construction. During a read, recognised keys are decoded into locals while mask0 records which
 * of eventTime and localEventTime arrived. After the object closes, a missing applicationState
 * fails the read. The mask then chooses between the direct constructor and a cached reflective one
 * that supplies defaults. Output always contains all three keys.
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

import java.lang.reflect.Constructor

import org.threeten.bp.Instant

class TriggerEvent_SdkResetEventJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerEvent.SdkResetEvent>() {
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of(
            "applicationState", "eventTime", "localEventTime")

    @JvmField
    val applicationStateAdapter: JsonAdapter<AppState> =
            moshi.adapter(AppState::class.java, emptySet(), "applicationState")

    @JvmField
    val eventTimeAdapter: JsonAdapter<Instant> =
            moshi.adapter(Instant::class.java, emptySet(), "eventTime")

    @JvmField
    val localEventTimeAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "localEventTime")

    @Volatile
    @JvmField
    var constructorRef: Constructor<TriggerEvent.SdkResetEvent>? = null

    /**
     * 48 is the exact length: 21 prefix characters, 26 for the type name and one for the
     * parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("TriggerEvent.SdkResetEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): TriggerEvent.SdkResetEvent {
        reader.beginObject()
        // Each set bit makes the defaults constructor discard the passed value for that parameter
        // and use its default. Reading eventTime clears bit 1 and reading localEventTime clears
        // bit 2.
        var mask0 = -1
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    applicationState = applicationStateAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "applicationState", "applicationState", reader)
                }
                1 -> {
                    eventTime = eventTimeAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "eventTime", "eventTime", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    localEventTime = localEventTimeAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "localEventTime", "localEventTime", reader)
                    // Example: with both keys read, the mask is -1 and not 2 and not 4, which is
                    // 0xfffffff9 (-7), the value tested after the loop.
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        // applicationState is checked only after this point, so an absent key fails the read even
        // when the rest of the object parsed.
        reader.endObject()
        // Both defaulted properties were read: call the constructor directly,
        // otherwise go through the synthetic constructor that fills in defaults.
        return if (mask0 == 0xfffffff9.toInt()) {
            // This branch is reached only when both defaultable keys were seen, so the casts
            // succeed. applicationState still needs its own check because it has no mask bit.
            TriggerEvent.SdkResetEvent(
                    applicationState ?: throw missingProperty(
                            "applicationState", "applicationState", reader),
                    eventTime as Instant,
                    localEventTime as String
            )
        } else {
            val localConstructor: Constructor<TriggerEvent.SdkResetEvent> =
                    this.constructorRef ?:
                    TriggerEvent.SdkResetEvent::class.java.getDeclaredConstructor(AppState::class.java,
                            Instant::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: an object holding only applicationState leaves the mask at 0xffffffff, so
            // both eventTime and localEventTime come from defaults. The final null fills the
            // marker parameter.
            localConstructor.newInstance(
                    applicationState ?: throw missingProperty(
                            "applicationState", "applicationState", reader),
                    eventTime,
                    localEventTime,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TriggerEvent.SdkResetEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written unconditionally, so every property reaches its delegate adapter, which
        // decides how to encode the value.
        writer.beginObject()
        writer.name("applicationState")
        applicationStateAdapter.toJson(writer, value.applicationState)
        writer.name("eventTime")
        eventTimeAdapter.toJson(writer, value.eventTime)
        writer.name("localEventTime")
        localEventTimeAdapter.toJson(writer, value.localEventTime)
        writer.endObject()
    }
}
