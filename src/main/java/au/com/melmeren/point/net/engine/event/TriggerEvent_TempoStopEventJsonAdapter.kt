/*
 * Converts TriggerEvent.TempoStopEvent to and from a JSON object with five named fields, using
 * Moshi. fromJson matches names in any order against the options table and passes each value to a
 * per-type adapter built once in the constructor. It also records in a bit mask whether eventTime
 * and localEventTime were present. When both are present it calls the Kotlin constructor directly.
 * Otherwise it looks up the defaults constructor by reflection, caches it in constructorRef, and
 * passes the mask so that absent fields take their declared defaults. toJson writes all five
 * fields in a fixed order.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import au.com.melmeren.point.net.engine.AppState
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

/**
 * JSON serialiser/deserialiser for the TempoStopEvent class
 */
public class TriggerEvent_TempoStopEventJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerEvent.TempoStopEvent>() {
    /**
     * selectName returns 0–4 by position in this list, and the when branches in fromJson depend on
     * that order, so any rename or reorder must be made in both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "destinationId",
        "stopReason",
        "applicationState",
        "eventTime",
        "localEventTime")

    /**
     * One adapter serves both destinationId and localEventTime, because both are plain String
     * properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "destinationId")

    private val stopReasonAdapter: JsonAdapter<TriggerEvent.TempoStopEvent.StopReason> = moshi.adapter(
        TriggerEvent.TempoStopEvent.StopReason::class.java,
        emptySet(),
        "stopReason")

    private val applicationStateAdapter: JsonAdapter<AppState> = moshi.adapter(
        AppState::class.java,
        emptySet(),
        "applicationState")

    private val eventTimeAdapter: JsonAdapter<Instant> = moshi.adapter(
        Instant::class.java,
        emptySet(),
        "eventTime")

    @Volatile
    private var constructorRef: Constructor<TriggerEvent.TempoStopEvent>? = null

    /**
     * A capacity of 49 is the exact result length: 21 characters of prefix, 27 of class name and 1
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("TriggerEvent.TempoStopEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): TriggerEvent.TempoStopEvent {
        var destinationId: String? = null
        var stopReason: TriggerEvent.TempoStopEvent.StopReason? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // Every bit starts set, and in a Kotlin defaults-constructor mask a set bit means "use
        // this parameter's default". Bit 3 (0x08) for eventTime and bit 4 (0x10) for
        // localEventTime are cleared only when those fields are actually read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here rather than reaching the missing-property
                    // check later; if a key repeats, the later value overwrites the earlier one.
                    destinationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "destinationId",
                        "destinationId",
                        reader)
                }
                1 -> stopReason = stopReasonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "stopReason",
                    "stopReason",
                    reader)
                2 -> applicationState = applicationStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "applicationState",
                    "applicationState",
                    reader)
                3 -> {
                    eventTime = eventTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventTime",
                        "eventTime",
                        reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    localEventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "localEventTime",
                        "localEventTime",
                        reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so skipName consumes it
                    // before skipValue discards the value, which may be a whole nested object or
                    // array.
                    reader.skipValue()
                }
            }
        }

        // The required fields destinationId, stopReason and applicationState are checked only
        // after the object is closed, so absence is detected from the whole body rather than per
        // key.
        reader.endObject()
        // 0xFFFFFFE7 is -1 with bits 3 and 4 cleared, which means both defaulted fields were read.
        // The casts below hold because each field is assigned only from a non-null result. For
        // example, a body with eventTime but no localEventTime leaves mask0 at 0xFFFFFFF7 and
        // takes the else branch.
        if (mask0 == 0xFFFFFFE7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TriggerEvent.TempoStopEvent(
                destinationId = destinationId ?: throw Util.missingProperty(
                    "destinationId",
                    "destinationId",
                    reader),
                stopReason = stopReason ?: throw Util.missingProperty(
                    "stopReason", "stopReason", reader),
                applicationState = applicationState ?: throw Util.missingProperty(
                    "applicationState", "applicationState", reader),
                eventTime = eventTime as Instant,
                localEventTime = localEventTime as String)
        } else {
            // Some defaults are missing, go through the synthetic defaults constructor
            val localConstructor: Constructor<TriggerEvent.TempoStopEvent> = this.constructorRef
                ?: TriggerEvent.TempoStopEvent::class.java.getDeclaredConstructor(
                    String::class.java,
                    TriggerEvent.TempoStopEvent.StopReason::class.java,
                    AppState::class.java,
                    Instant::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing mask tells the constructor which defaults to apply, and null fills the
            // DefaultConstructorMarker slot. eventTime or localEventTime is null here only when
            // its bit is still set.
            return localConstructor.newInstance(
                destinationId ?: throw Util.missingProperty(
                    "destinationId", "destinationId", reader),
                stopReason ?: throw Util.missingProperty(
                    "stopReason", "stopReason", reader),
                applicationState ?: throw Util.missingProperty(
                    "applicationState", "applicationState", reader),
                eventTime,
                localEventTime,
                mask0,
                null)
        }
    }

    /**
     * A null event throws instead of producing JSON null. No field is skipped, so the output
     * carries all five names in this order.
     */
    override fun toJson(writer: JsonWriter, event: TriggerEvent.TempoStopEvent?) {
        if (event == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("destinationId")
        stringAdapter.toJson(writer, event.destinationId)
        writer.name("stopReason")
        stopReasonAdapter.toJson(writer, event.stopReason)
        writer.name("applicationState")
        applicationStateAdapter.toJson(writer, event.applicationState)
        writer.name("eventTime")
        eventTimeAdapter.toJson(writer, event.eventTime)
        writer.name("localEventTime")
        stringAdapter.toJson(writer, event.localEventTime)
        writer.endObject()
    }
}
