/*
 * Converts Speed to and from JSON with Moshi, reading and writing its magnitude and accuracy
 * fields through one shared float adapter. While reading, a bit mask records which fields
 * appeared. When both did, it calls the constructor directly. Otherwise it calls the synthetic
 * defaults constructor through reflection, so absent fields keep their declared defaults.
 */
package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SpeedJsonAdapter(moshi: Moshi) : JsonAdapter<Speed>() {
  /**
   * The order of names fixes the indexes selectName returns: 0 for magnitude, 1 for accuracy.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("magnitude", "accuracy")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "magnitude")

  /**
   * Caches the reflective constructor after its first lookup; Volatile makes the cached value
   * visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<Speed>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Speed").append(')') }

  override fun fromJson(reader: JsonReader): Speed {
    var magnitude = 0.0f
    var accuracy = 0.0f
    // Starts with every bit set; each field read clears its own bit, and a bit still set marks a
    // field that must take its default.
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
          // An explicit JSON null throws here rather than falling back to the default value.
          magnitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("magnitude",
              "magnitude", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          accuracy = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy",
              "accuracy", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
      }
    }
    reader.endObject()
    // With both names present the two low bits are cleared, giving 0xfffffffc; with only magnitude
    // present the mask is 0xfffffffe, and the reflective path defaults accuracy.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Speed(
          magnitude = magnitude,
          accuracy = accuracy
      )
    }

    // Reflectively invoke the synthetic defaults constructor, then return
    val localConstructor: Constructor<Speed> = this.constructorRef ?:
        Speed::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
        Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
    // The mask tells the synthetic constructor which arguments to replace with defaults, and the
    // trailing null fills its marker parameter.
    return localConstructor.newInstance(
        magnitude,
        accuracy,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Speed?) {
    // A null Speed cannot be written directly; callers must wrap the adapter with nullSafe() for
    // nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("magnitude")
    floatAdapter.toJson(writer, value.magnitude)
    writer.name("accuracy")
    floatAdapter.toJson(writer, value.accuracy)
    writer.endObject()
  }
}
