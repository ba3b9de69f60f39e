/*
 * Reads and writes a FenceExitedEvent as a flat JSON object with nine named fields, handing each
 * value to an adapter taken from the Moshi instance at construction. fromJson gathers fields in
 * any order into nullable locals and rejects explicit JSON nulls. It then builds the event through
 * the primary constructor when both eventTime and localEventTime were read, or through a reflected
 * default-arguments constructor otherwise. That constructor is looked up once and cached in a
 * volatile field shared by later calls, while toJson writes all nine fields in a fixed order.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.event.TriggerEvent.FenceExitedEvent

import java.lang.reflect.Constructor
import java.util.UUID

import org.threeten.bp.Instant

class TriggerEvent_FenceExitedEventJsonAdapter(moshi: Moshi) : JsonAdapter<FenceExitedEvent>() {
    /**
     * Order matters: selectName returns the position of the matched name in this list, and the
     * when branches in fromJson rely on 0 being fenceId through 8 being localEventTime.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("fenceId", "fenceName", "distance", "distanceRequired", "dwellTime", "locations",
            "applicationState", "eventTime", "localEventTime")
    @JvmField
    val fenceIdAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "fenceId")
    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fenceName")
    @JvmField
    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "distance")
    @JvmField
    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "dwellTime")
    @JvmField
    val listOfLocationDetailsAdapter: JsonAdapter<List<LocationDetails>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            LocationDetails::class.java), emptySet(), "locations")
    @JvmField
    val appStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java, emptySet(), "applicationState")
    @JvmField
    val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "eventTime")

    override fun toString(): String = buildString(51) { append("GeneratedJsonAdapter(").append("TriggerEvent.FenceExitedEvent").append(')') }

    @Volatile
    @JvmField
    var constructorRef: Constructor<FenceExitedEvent>? = null

    /**
     * fenceId through applicationState are required and throw missingProperty when absent;
     * eventTime and localEventTime may be absent and then take the class defaults, while any field
     * present with a JSON null throws unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): FenceExitedEvent? {
        reader.beginObject()
        var fenceId: UUID? = null
        var fenceName: String? = null
        var distance: Double? = null
        var distanceRequired: Double? = null
        var dwellTime: Long? = null
        var locations: List<LocationDetails>? = null
        var applicationState: AppState? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0: Int = -1
        var eventTime: Instant? = null
        var localEventTime: String? = null

        while (reader.hasNext()) {
            // An unmatched name yields -1 and is skipped together with its value, so extra fields
            // in the input are ignored rather than failing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> fenceId = fenceIdAdapter?.fromJson(reader) ?: throw unexpectedNull("fenceId", "fenceId", reader)
                1 -> fenceName = stringAdapter?.fromJson(reader) ?: throw unexpectedNull("fenceName", "fenceName", reader)
                2 -> distance = doubleAdapter?.fromJson(reader) ?: throw unexpectedNull("distance", "distance", reader)
                3 -> distanceRequired = doubleAdapter?.fromJson(reader)
                        ?: throw unexpectedNull("distanceRequired", "distanceRequired", reader)
                4 -> dwellTime = longAdapter?.fromJson(reader) ?: throw unexpectedNull("dwellTime", "dwellTime", reader)
                5 -> locations = listOfLocationDetailsAdapter?.fromJson(reader)
                        ?: throw unexpectedNull("locations", "locations", reader)
                6 -> applicationState = appStateAdapter?.fromJson(reader)
                        ?: throw unexpectedNull("applicationState", "applicationState", reader)
                7 -> {
                    eventTime = instantAdapter?.fromJson(reader) ?: throw unexpectedNull("eventTime", "eventTime", reader)
                    // Clears bit 7, the position of eventTime among the constructor parameters
                    // counting fenceId as bit 0.
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    localEventTime = stringAdapter?.fromJson(reader) ?: throw unexpectedNull("localEventTime", "localEventTime", reader)
                    // Clears bit 8 for localEventTime; for example, input with eventTime but no
                    // localEventTime leaves mask0 at 0xFFFFFF7F, which fails the check below and
                    // takes the reflective path.
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
            }
        }

        reader.endObject()
        // 0xFFFFFE7F is -1 with bits 7 and 8 both cleared, meaning both defaulted fields were
        // read; since their branches throw on null, the casts to Instant and String below hold.
        return if (mask0 == 0xFFFFFE7F.toInt()) {
            FenceExitedEvent(
                    fenceId = fenceId ?: throw missingProperty("fenceId", "fenceId", reader),
                    fenceName = fenceName ?: throw missingProperty("fenceName", "fenceName", reader),
                    distance = distance ?: throw missingProperty("distance", "distance", reader),
                    distanceRequired = distanceRequired
                            ?: throw missingProperty("distanceRequired", "distanceRequired", reader),
                    dwellTime = dwellTime ?: throw missingProperty("dwellTime", "dwellTime", reader),
                    locations = locations ?: throw missingProperty("locations", "locations", reader),
                    applicationState = applicationState
                            ?: throw missingProperty("applicationState", "applicationState", reader),
                    eventTime = eventTime as Instant,
                    localEventTime = localEventTime as String
            )
        } else {
            // Some defaulted parameters are missing, so use the synthetic defaults constructor
            var localConstructorRef: Constructor<FenceExitedEvent>? = constructorRef
            if (localConstructorRef == null) {
                // The parameter list is the nine property types followed by an Int bitmask and the
                // marker type, the shape Kotlin gives constructors that have default arguments.
                localConstructorRef = FenceExitedEvent::class.java.getDeclaredConstructor(
                        UUID::class.java, String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, List::class.java, AppState::class.java, Instant::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructorRef
            }

            // Required fields still throw here if missing; eventTime or localEventTime may be
            // passed as null, and their set bits in mask0 make the constructor use the defaults
            // instead. The final null fills the marker parameter.
            localConstructorRef?.newInstance(fenceId ?: throw missingProperty("fenceId", "fenceId", reader),
                    fenceName ?: throw missingProperty("fenceName", "fenceName", reader),
                    distance ?: throw missingProperty("distance", "distance", reader),
                    distanceRequired ?: throw missingProperty("distanceRequired", "distanceRequired", reader),
                    dwellTime ?: throw missingProperty("dwellTime", "dwellTime", reader),
                    locations ?: throw missingProperty("locations", "locations", reader),
                    applicationState ?: throw missingProperty("applicationState", "applicationState", reader),
                    eventTime, localEventTime, mask0, null)
        }

    }

    override fun toJson(writer: JsonWriter, value: FenceExitedEvent?) {
        // A null event is refused rather than written as JSON null; a caller wanting null output
        // has to wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written unconditionally, so output always carries all nine names,
        // including the two that are optional on input.
        writer.beginObject()
        writer.name("fenceId")
        fenceIdAdapter?.toJson(writer, value.fenceId)
        writer.name("fenceName")
        stringAdapter?.toJson(writer, value.fenceName)
        writer.name("distance")
        doubleAdapter?.toJson(writer, value.distance)
        writer.name("distanceRequired")
        doubleAdapter?.toJson(writer, value.distanceRequired)
        writer.name("dwellTime")
        longAdapter?.toJson(writer, value.dwellTime)
        writer.name("locations")
        listOfLocationDetailsAdapter?.toJson(writer, value.locations)
        writer.name("applicationState")
        appStateAdapter?.toJson(writer, value.applicationState)
        writer.name("eventTime")
        instantAdapter?.toJson(writer, value.eventTime)
        writer.name("localEventTime")
        stringAdapter?.toJson(writer, value.localEventTime)
        writer.endObject()
    }
}
