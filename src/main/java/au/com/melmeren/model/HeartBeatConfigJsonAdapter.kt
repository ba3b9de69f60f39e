/*
 * Converts HeartBeatConfig to and from a JSON object with one key, heartbeatInterval. fromJson
 * records in a bitmask whether the key appeared. If it did, the primary constructor is called; if
 * not, a default-arguments constructor found by reflection and cached across calls fills in the
 * declared default.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HeartBeatConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HeartBeatConfig>() {
  /**
   * selectName returns index 0 from this table when the key is heartbeatInterval, and -1 for any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heartbeatInterval")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "heartbeatInterval")

  @Volatile
  private var constructorRef: Constructor<HeartBeatConfig>? = null


  override fun fromJson(reader: JsonReader): HeartBeatConfig {
    var heartbeatInterval: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // heartbeatInterval
          heartbeatInterval = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("heartbeatInterval", "heartbeatInterval", reader)
          // Clearing bit 0 marks the field as supplied; a set bit tells the default-arguments
          // constructor to use the declared default instead.
          mask0 = mask0 and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from -1 and clearing only bit 0 gives 0xfffffffe, so this branch means the key was
    // present.
    if (mask0 == 0xfffffffe.toInt()) {
      return HeartBeatConfig(
          heartbeatInterval = heartbeatInterval!!
      )
    }


    // Two threads may both look up the constructor at once; the volatile write then just keeps
    // whichever result is stored last.
    val constructor = this.constructorRef ?:
        HeartBeatConfig::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return constructor.newInstance(
        heartbeatInterval,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: HeartBeatConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heartbeatInterval")
    intAdapter.toJson(writer, value_.heartbeatInterval)
    writer.endObject()
  }


  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(", "HeartBeatConfig", ")") 
  }
}
