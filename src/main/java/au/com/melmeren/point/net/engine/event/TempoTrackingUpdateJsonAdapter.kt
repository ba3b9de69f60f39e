/*
 * Converts TempoTrackingUpdate to and from a JSON object with Moshi, mapping the keys
 * triggerChainId, eta and etaDirection to trackingRef, count and status, while destination keeps
 * its name. Reading and writing share three delegate adapters that are built once from the Moshi
 * instance.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import au.com.melmeren.ruleEngine.model.rule.Destination

class TempoTrackingUpdateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TempoTrackingUpdate>() {
  /**
   * The key order sets the indices that selectName returns, so the when branches in fromJson must
   * follow it; reordering the keys alone would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("triggerChainId", "eta", "etaDirection", "destination")

  /**
   * One nullable string adapter serves both triggerChainId and etaDirection.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "triggerChainId")

  /**
   * The boxed Integer type lets a JSON null for eta become a null count.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "eta")

  private val destinationAdapter: JsonAdapter<Destination> =
      moshi.adapter(Destination::class.java, emptySet(), "destination")

  override fun toString(): String = "GeneratedJsonAdapter(TempoTrackingUpdate)"

  override fun fromJson(reader: JsonReader): TempoTrackingUpdate {
    var trackingRef: String? = null
    var count: Int? = null
    var status: String? = null
    var destination: Destination? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> trackingRef = stringAdapter.fromJson(reader)
        1 -> count = intAdapter.fromJson(reader)
        2 -> status = stringAdapter.fromJson(reader)
        3 -> destination = destinationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the input leaves its field null, so an empty object {} yields an update
    // with all four fields null.
    return TempoTrackingUpdate(
        trackingRef = trackingRef,
        count = count,
        status = status,
        destination = destination
    )
  }

  override fun toJson(writer: JsonWriter, value: TempoTrackingUpdate?) {
    if (value == null) {
      // Only a null top-level value is rejected here; null fields inside it go to the delegate
      // adapters.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("triggerChainId")
    stringAdapter.toJson(writer, value.trackingRef)
    writer.name("eta")
    intAdapter.toJson(writer, value.count)
    writer.name("etaDirection")
    stringAdapter.toJson(writer, value.status)
    writer.name("destination")
    destinationAdapter.toJson(writer, value.destination)
    writer.endObject()
  }
}
