/*
 * Converts TriggerEvent.TempoUpdateEvent, which carries a list of LocationDetails, to and from
 * JSON using Moshi adapters resolved once at construction. fromJson walks the object, fills local
 * variables by field index, and clears mask bits for the two defaulted fields it finds. A full
 * mask match uses the ordinary constructor. Any other value uses a reflectively found defaults
 * constructor, kept in constructorRef. toJson emits every property unconditionally.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.AppState
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

/**
 * JSON serialiser/deserialiser for the TempoUpdateEvent class
 */
public class TriggerEvent_TempoUpdateEventJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerEvent.TempoUpdateEvent>() {
    /**
     * Positions 0–4 here are the branch numbers handled in fromJson's when; the two must stay in
     * step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "destinationId",
        "locations",
        "applicationState",
        "eventTime",
        "localEventTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "destinationId")

    /**
     * The parameterized type List<LocationDetails> makes each element go through the
     * LocationDetails adapter. An empty array gives an empty list, while a JSON null for locations
     * throws in fromJson.
     */
    private val locationsAdapter: JsonAdapter<List<LocationDetails>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, LocationDetails::class.java),
        emptySet(),
        "locations")

    private val applicationStateAdapter: JsonAdapter<AppState> = moshi.adapter(
        AppState::class.java,
        emptySet(),
        "applicationState")

    private val eventTimeAdapter: JsonAdapter<Instant> = moshi.adapter(
        Instant::class.java,
        emptySet(),
        "eventTime")

    /**
     * The constructor is cached after the first defaults-path read. Its lookup passes the erased
     * List class because JVM constructor signatures carry no type arguments.
     */
    @Volatile
    private var constructorRef: Constructor<TriggerEvent.TempoUpdateEvent>? = null

    /**
     * 51 is the exact result length: 21 for "GeneratedJsonAdapter(", 29 for the class name and 1
     * for ')'.
     */
    public override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("TriggerEvent.TempoUpdateEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): TriggerEvent.TempoUpdateEvent {
        var destinationId: String? = null
        var locations: List<LocationDetails>? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // -1 sets every bit to mean "use the default". Only bit 3 (eventTime) and bit 4
        // (localEventTime) are ever cleared, since only those parameters have defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value throws immediately; if a key appears more than once, the last
                // occurrence wins.
                0 -> destinationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "destinationId",
                    "destinationId",
                    reader)
                1 -> locations = locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "locations", "locations", reader)
                2 -> applicationState = applicationStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "applicationState", "applicationState", reader)
                3 -> {
                    eventTime = eventTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventTime", "eventTime", reader)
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
                    // The unmatched name is still pending after selectName, so it is skipped first
                    // and then its value, however deeply nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xFFFFFFE7 only when both bits 3 and 4 were cleared. For example, a body
        // missing both defaulted fields leaves mask0 at -1, so both defaults apply through the
        // else branch.
        if (mask0 == 0xFFFFFFE7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TriggerEvent.TempoUpdateEvent(
                destinationId = destinationId ?: throw Util.missingProperty(
                    "destinationId", "destinationId", reader),
                locations = locations ?: throw Util.missingProperty(
                    "locations", "locations", reader),
                applicationState = applicationState ?: throw Util.missingProperty(
                    "applicationState", "applicationState", reader),
                eventTime = eventTime as Instant,
                localEventTime = localEventTime as String)
        } else {
            // Some defaults are missing, go through the synthetic defaults constructor
            val localConstructor: Constructor<TriggerEvent.TempoUpdateEvent> = this.constructorRef
                ?: TriggerEvent.TempoUpdateEvent::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    AppState::class.java,
                    Instant::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the constructor's declared order: the five properties, then the
            // mask, then null for the marker parameter. Missing required fields throw before the
            // call.
            return localConstructor.newInstance(
                destinationId ?: throw Util.missingProperty(
                    "destinationId", "destinationId", reader),
                locations ?: throw Util.missingProperty(
                    "locations", "locations", reader),
                applicationState ?: throw Util.missingProperty(
                    "applicationState", "applicationState", reader),
                eventTime,
                localEventTime,
                mask0,
                null)
        }
    }

    /**
     * A null event is rejected rather than written as null. The list goes through
     * locationsAdapter, so each element is serialised by the LocationDetails adapter.
     */
    override fun toJson(writer: JsonWriter, event: TriggerEvent.TempoUpdateEvent?) {
        if (event == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("destinationId")
        stringAdapter.toJson(writer, event.destinationId)
        writer.name("locations")
        locationsAdapter.toJson(writer, event.locations)
        writer.name("applicationState")
        applicationStateAdapter.toJson(writer, event.applicationState)
        writer.name("eventTime")
        eventTimeAdapter.toJson(writer, event.eventTime)
        writer.name("localEventTime")
        stringAdapter.toJson(writer, event.localEventTime)
        writer.endObject()
    }
}
