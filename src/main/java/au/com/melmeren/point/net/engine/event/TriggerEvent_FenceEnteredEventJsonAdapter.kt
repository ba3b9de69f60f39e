/*
 * Converts a TriggerEvent.FenceEnteredEvent to and from a JSON object with Moshi. The constructor
 * builds one delegate adapter per property type from the supplied Moshi. fromJson reads keys in
 * any order into local variables and uses a bit mask to record which of the two defaulted
 * properties appeared. It then builds the event either through the primary constructor or, when a
 * default must be filled in, through a reflected defaults constructor cached in constructorRef.
 * toJson writes all seven properties back in a fixed order.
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
import au.com.melmeren.point.net.engine.event.TriggerEvent.FenceEnteredEvent
import com.squareup.moshi.JsonDataException
import java.lang.reflect.Constructor
import java.util.UUID
import org.threeten.bp.Instant

class TriggerEvent_FenceEnteredEventJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerEvent.FenceEnteredEvent>() {

    /**
     * Each name's position here is the index selectName returns, so the when branches 0 to 6 in
     * fromJson must follow this order.
     */
    private val options = JsonReader.Options.of(
        "fenceId",
        "fenceName",
        "locations",
        "crossedFences",
        "applicationState",
        "eventTime",
        "localEventTime")

    private val fenceIdAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "fenceId")
    /**
     * This one instance is shared by fenceName and localEventTime for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fenceName")
    private val locationsAdapter: JsonAdapter<List<LocationDetails>> = moshi.adapter(Types.newParameterizedType(List::class.java, LocationDetails::class.java), emptySet(), "locations")
    private val crossedFencesAdapter: JsonAdapter<List<CrossedFence>> = moshi.adapter(Types.newParameterizedType(List::class.java, CrossedFence::class.java), emptySet(), "crossedFences")
    private val applicationStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java, emptySet(), "applicationState")
    private val eventTimeAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "eventTime")

    @Volatile
    private var constructorRef: Constructor<FenceEnteredEvent>? = null

    override fun fromJson(reader: JsonReader): FenceEnteredEvent? {
        reader.beginObject()

        var fenceId: UUID? = null
        var fenceName: String? = null
        var locations: List<LocationDetails>? = null
        var crossedFences: List<CrossedFence>? = null
        var applicationState: AppState? = null
        var eventTime: Instant? =  null
        var localEventTime: String? = null
        // A cleared bit marks a defaulted property that was present in the JSON.
        var mask = -1

        // A key seen twice overwrites its earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so the reader ends up
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fenceId = fenceIdAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null property fails here at once, rather
                    // than being treated as an absent key.
                    if (fenceId == null) {
                        throw Util.unexpectedNull("fenceId", "fenceId", reader)
                    }
                }
                1 -> {
                    fenceName = stringAdapter.fromJson(reader)
                    if (fenceName == null) {
                        throw Util.unexpectedNull("fenceName", "fenceName", reader)
                    }
                }
                2 -> {
                    locations = locationsAdapter.fromJson(reader)
                    if (locations == null) {
                        throw Util.unexpectedNull("locations", "locations", reader)
                    }
                }
                3 -> {
                    crossedFences = crossedFencesAdapter.fromJson(reader)
                    if (crossedFences == null) {
                        throw Util.unexpectedNull("crossedFences", "crossedFences", reader)
                    }
                }
                4 -> {
                    applicationState = applicationStateAdapter.fromJson(reader)
                    if (applicationState == null) {
                        throw Util.unexpectedNull("applicationState", "applicationState", reader)
                    }
                }
                5 -> {
                    eventTime = eventTimeAdapter.fromJson(reader)
                    if (eventTime == null) {
                        throw Util.unexpectedNull("eventTime", "eventTime", reader)
                    }
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    localEventTime = stringAdapter.fromJson(reader)
                    if (localEventTime == null) {
                        throw Util.unexpectedNull("localEventTime", "localEventTime", reader)
                    }
                    mask = mask and 0x00000040.inv()
                }
            }
        }

        reader.endObject()

        // All defaulted properties were read, so the primary constructor can be used directly.
        return if (mask == -97) {
            // Required properties have no defaults, so if any is absent this throws for the first
            // one checked in this order.
            if (fenceId == null) {
                throw Util.missingProperty("fenceId", "fenceId", reader)
            } else if (fenceName == null) {
                throw Util.missingProperty("fenceName", "fenceName", reader)
            } else if (locations == null) {
                throw Util.missingProperty("locations", "locations", reader)
            } else if (crossedFences == null) {
                throw Util.missingProperty("crossedFences", "crossedFences", reader)
            } else if (applicationState == null) {
                throw Util.missingProperty("applicationState", "applicationState", reader)
            }

            // The casts cannot fail here, because a mask of -97 means both defaulted fields were
            // read and each read rejected null.
            FenceEnteredEvent(
                fenceId = fenceId,
                fenceName = fenceName,
                locations = locations,
                crossedFences = crossedFences,
                applicationState = applicationState,
                eventTime = eventTime as Instant,
                localEventTime = localEventTime as String
            )
        } else {
            // Reached when eventTime, localEventTime or both were missing. For example, if only
            // eventTime is present the mask is -1 and not 32, which is -33. Bit 6 is then still
            // set, so localEventTime takes its default.
            var localConstructor = this.constructorRef

            if (localConstructor == null) {
                // The extra Int and marker parameters select Kotlin's synthetic defaults
                // constructor. That constructor takes the mask, and a set bit means the matching
                // parameter uses its declared default.
                localConstructor = FenceEnteredEvent::class.java.getDeclaredConstructor(
                    java.util.UUID::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    au.com.melmeren.point.net.engine.AppState::class.java,
                    org.threeten.bp.Instant::class.java,
                    String::class.java,
                    java.lang.Integer::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )

                this.constructorRef = localConstructor
            }

            // These are the same required checks as on the primary path, but they run after the
            // constructor lookup, so a failure here still leaves the constructor cached.
            if (fenceId == null) {
                throw Util.missingProperty("fenceId", "fenceId", reader)
            } else if (fenceName == null) {
                throw Util.missingProperty("fenceName", "fenceName", reader)
            } else if (locations == null) {
                throw Util.missingProperty("locations", "locations", reader)
            } else if (crossedFences == null) {
                throw Util.missingProperty("crossedFences", "crossedFences", reader)
            } else if (applicationState == null) {
                throw Util.missingProperty("applicationState", "applicationState", reader)
            } else {
                // A missing defaulted argument is passed as null, and its set mask bit tells the
                // constructor to substitute the declared default. Bits 0 to 4 stay set but only
                // affect parameters that have defaults.
                localConstructor.newInstance(
                    fenceId,
                    fenceName,
                    locations,
                    crossedFences,
                    applicationState,
                    eventTime,
                    localEventTime,
                    mask,
                    null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: FenceEnteredEvent?) {
        // A null value is rejected rather than written as JSON null. Wrapping this adapter with
        // nullSafe() handles nulls before this point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, including eventTime and localEventTime, so this output read
        // back by fromJson takes the primary-constructor path.
        writer.beginObject()
        writer.name("fenceId")
        fenceIdAdapter.toJson(writer, value_.fenceId)
        writer.name("fenceName")
        stringAdapter.toJson(writer, value_.fenceName)
        writer.name("locations")
        locationsAdapter.toJson(writer, value_.locations)
        writer.name("crossedFences")
        crossedFencesAdapter.toJson(writer, value_.crossedFences)
        writer.name("applicationState")
        applicationStateAdapter.toJson(writer, value_.applicationState)
        writer.name("eventTime")
        eventTimeAdapter.toJson(writer, value_.eventTime)
        writer.name("localEventTime")
        stringAdapter.toJson(writer, value_.localEventTime)
        writer.endObject()
    }

    /**
     * The 52 is only the initial buffer size. The result is
     * "GeneratedJsonAdapter(TriggerEvent.FenceEnteredEvent)".
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("TriggerEvent.FenceEnteredEvent")
        append(')')
    }
}
