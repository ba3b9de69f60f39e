/*
 * Converts PendingEvent.PendingFenceEvent to and from a JSON object with four properties, handing
 * each property to a Moshi adapter that is looked up once at construction. fromJson reads the keys
 * in any order into nullable locals and skips unknown keys. It rejects an explicit JSON null when
 * the key is read, and after the object ends it rejects any key that never appeared. toJson writes
 * the four keys in a fixed order and refuses a null event.
 */
package au.com.melmeren.point.model

import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TriggerEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

class PendingEvent_PendingFenceEventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PendingEvent.PendingFenceEvent>() {
  /**
   * The order of these names sets the indices returned by selectName: 0 zoneInfo, 1
   * triggerChainId, 2 spatialObject, 3 fenceEntryEvents. Reordering this list without reordering
   * the when branches in fromJson would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("zoneInfo", "triggerChainId",
      "spatialObject", "fenceEntryEvents")

  private val notificationZoneInfoAdapter: JsonAdapter<NotificationZoneInfo> =
      moshi.adapter(NotificationZoneInfo::class.java, emptySet(), "zoneInfo")

  private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
      "triggerChainId")

  private val iSpatialObjectAdapter: JsonAdapter<ISpatialObject> =
      moshi.adapter(ISpatialObject::class.java, emptySet(), "spatialObject")

  /**
   * The parameterized type makes Moshi resolve an adapter for List<FenceEnteredEvent>, so each
   * element is decoded as a FenceEnteredEvent rather than as an untyped value.
   */
  private val listOfFenceEnteredEventAdapter: JsonAdapter<List<TriggerEvent.FenceEnteredEvent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TriggerEvent.FenceEnteredEvent::class.java), emptySet(), "fenceEntryEvents")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("PendingEvent.PendingFenceEvent").append(')') }

  override fun fromJson(reader: JsonReader): PendingEvent.PendingFenceEvent {
    var zoneInfo: NotificationZoneInfo? = null
    var triggerChainId: UUID? = null
    var spatialObject: ISpatialObject? = null
    var fenceEntryEvents: List<TriggerEvent.FenceEnteredEvent>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one, so the last occurrence
      // wins.
      when (reader.selectName(options)) {
        0 -> zoneInfo = notificationZoneInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("zoneInfo", "zoneInfo", reader)
        1 -> triggerChainId = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggerChainId",
            "triggerChainId", reader)
        2 -> spatialObject = iSpatialObjectAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("spatialObject", "spatialObject", reader)
        3 -> fenceEntryEvents = listOfFenceEnteredEventAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fenceEntryEvents", "fenceEntryEvents", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the whole object has been consumed, in declaration order. For
    // example, input containing only zoneInfo fails on triggerChainId, the first missing name.
    return PendingEvent.PendingFenceEvent(
        zoneInfo = zoneInfo ?: throw Util.missingProperty("zoneInfo", "zoneInfo", reader),
        triggerChainId = triggerChainId ?: throw Util.missingProperty("triggerChainId", "triggerChainId",
            reader),
        spatialObject = spatialObject ?: throw Util.missingProperty("spatialObject", "spatialObject",
            reader),
        fenceEntryEvents = fenceEntryEvents ?: throw Util.missingProperty("fenceEntryEvents",
            "fenceEntryEvents", reader)
    )
  }

  /**
   * A null top-level value throws here, so nullable fields must use the nullSafe() wrapper of this
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value_: PendingEvent.PendingFenceEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zoneInfo")
    notificationZoneInfoAdapter.toJson(writer, value_.zoneInfo)
    writer.name("triggerChainId")
    uUIDAdapter.toJson(writer, value_.triggerChainId)
    writer.name("spatialObject")
    iSpatialObjectAdapter.toJson(writer, value_.spatialObject)
    writer.name("fenceEntryEvents")
    listOfFenceEnteredEventAdapter.toJson(writer, value_.fenceEntryEvents)
    writer.endObject()
  }
}
