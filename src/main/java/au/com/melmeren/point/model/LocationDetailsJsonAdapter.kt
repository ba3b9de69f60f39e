/*
 * Converts LocationDetails values to and from JSON objects with Moshi, using one child adapter per
 * value type for both directions. Reading fills one local per key, fails on a missing or null
 * required key, and tracks which of the four optional keys appeared in a bit mask. When all four
 * optional keys are present it calls the constructor directly. Otherwise it calls, by reflection,
 * the Kotlin default-argument constructor so that absent optional keys take their declared
 * defaults. Writing emits all eight keys in a fixed order.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

/**
 * JsonAdapter implementation that is used for serialization/deserialization of the [LocationDetails] model.
 * It specifies the serializers for each of the parameters present in the location object.
 *
 * @property doubleAdapter The Double JsonAdapter
 * @property floatAdapter The Float JsonAdapter
 * @property instantAdapter The Instant JsonAdapter
 * @property nullableFloatAdapter The nullable Float JsonAdapter
 * @property nullableDoubleAdapter The nullable Double JsonAdapter
 */
class LocationDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<LocationDetails>() {

    /**
     * The order here fixes the indexes that selectName returns in fromJson, so adding or
     * reordering a key means changing the matching when branches and mask bits.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "longitude",
                    "latitude",
                    "horizontalAccuracy",
                    "time",
                    "altitude",
                    "verticalAccuracy",
                    "bearing",
                    "speed")

    /**
     * Shared by longitude and latitude; this adapter is non-nullable, so a JSON null is caught by
     * the null check in fromJson.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),"longitude")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),"horizontalAccuracy")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),"time")

    /**
     * The boxed Double type lets a JSON null decode to null instead of failing, so altitude may be
     * explicitly null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "altitude")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "verticalAccuracy")

    /**
     * Caches the reflective constructor lookup; a race between threads only repeats the lookup and
     * stores an equal value.
     */
    @Volatile
    private var constructorRef: Constructor<LocationDetails>? = null

    override fun fromJson(reader: JsonReader): LocationDetails {
        var longitude: Double? = null
        var latitude: Double? = null
        var horizontalAccuracy: Float? = null
        var time: Instant? = null
        var altitude: Double? = null
        var verticalAccuracy: Float? = null
        var bearing: Float? = null
        var speed: Float? = null
        // Each bit cleared here marks an optional property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null throws unexpectedNull here, while an absent key
                // is reported later by missingProperty.
                0 -> longitude = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                1 -> latitude = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                2 -> horizontalAccuracy = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy", reader)
                3 -> time = instantAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("time", "time", reader)
                4 -> {
                    // An explicit JSON null still clears the bit, so it overrides the default with
                    // null rather than being treated as absent.
                    altitude = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    verticalAccuracy = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    bearing = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    speed = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Clearing bits 0x10 through 0x80 from -1 removes 240, giving -241, so this branch runs
        // only when all four optional keys were read. For example, if only altitude appeared, the
        // mask is -1 and not 0x10, which is -17, and the reflective path runs.
        return if (mask0 == -241) {
            LocationDetails(
                    longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                    latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                    horizontalAccuracy = horizontalAccuracy
                            ?: throw Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader),
                    time = time ?: throw Util.missingProperty("time", "time", reader),
                    altitude = altitude,
                    verticalAccuracy = verticalAccuracy,
                    bearing = bearing,
                    speed = speed)
        }
        else {
            // The parameter list must match the constructor exactly: the eight properties, then
            // the int mask, then the marker type.
            val localConstructor: Constructor<LocationDetails> = this.constructorRef ?: LocationDetails::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Instant::class.java,
                    Double::class.javaObjectType,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            // Each bit still set in mask0 tells the constructor to use the default for that
            // parameter, ignoring the null passed for it. The final null fills the marker slot.
            return localConstructor.newInstance(
                    longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                    latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                    horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader),
                    time ?: throw Util.missingProperty("time", "time", reader),
                    altitude,
                    verticalAccuracy,
                    bearing,
                    speed,
                    mask0,
                    null)
        }
    }

    /**
     * Null is rejected here, so callers that need a null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: LocationDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")

        doubleAdapter.toJson(writer, value_.longitude)

        writer.name("latitude")

        doubleAdapter.toJson(writer, value_.latitude)

        writer.name("horizontalAccuracy")

        floatAdapter.toJson(writer, value_.horizontalAccuracy)

        writer.name("time")

        instantAdapter.toJson(writer, value_.time)

        // The optional keys are written even when their values are null, and the writer's
        // null-serialization setting decides whether the key and null are emitted.
        writer.name("altitude")

        nullableDoubleAdapter.toJson(writer, value_.altitude)

        writer.name("verticalAccuracy")

        nullableFloatAdapter.toJson(writer, value_.verticalAccuracy)

        writer.name("bearing")

        nullableFloatAdapter.toJson(writer, value_.bearing)

        writer.name("speed")

        nullableFloatAdapter.toJson(writer, value_.speed)
        writer.endObject()
    }

    /**
     * 37 is exactly the length of the resulting text, so the builder never grows.
     */
    override fun toString(): String = StringBuilder(37).apply {
        append("GeneratedJsonAdapter(").append("LocationDetails").append(')')
    }.toString()
}
