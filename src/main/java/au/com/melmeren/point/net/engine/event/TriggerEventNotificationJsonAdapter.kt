/*
 * Converts TriggerEventNotification to and from JSON objects with ten named fields, handing each
 * field value to a sub-adapter obtained from the supplied Moshi. fromJson reads the keys in any
 * order into nullable locals and sets a bitmask recording whether submissionTime arrived. If it
 * arrived, the class's primary constructor is called. If not, a reflected default-argument
 * constructor is called, looked up once and cached in constructorRef. toJson always writes all ten
 * fields in a fixed order and rejects a null value.
 */
package au.com.melmeren.point.net.engine.event

import app.ui.geofence.NotificationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonDataException
import java.lang.reflect.Constructor
import java.util.UUID
import org.threeten.bp.Instant

class TriggerEventNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerEventNotification>() {
   /**
    * The key order here defines the indices that selectName returns, which the when branches in
    * fromJson match on, so reordering these names requires renumbering those branches.
    */
   private val options: JsonReader.Options = JsonReader.Options.of("notificationType", "appInfo",
      "triggerEvents", "installRef", "projectId", "deviceInfo", "submissionTime",
      "triggerChainId", "zoneInfo", "retryCount")

   private val notificationTypeAdapter: JsonAdapter<NotificationType> =
      moshi.adapter(NotificationType::class.java, emptySet(), "notificationType")

   private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java,
      emptySet(), "appInfo")

   /**
    * The list type is built with Types.newParameterizedType so that the element type TriggerEvent
    * is known to Moshi, which a raw List class could not express.
    */
   private val triggerEventsAdapter: JsonAdapter<List<TriggerEvent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TriggerEvent::class.java),
      emptySet(), "triggerEvents")

   /**
    * This one adapter reads and writes all four UUID fields: installRef, projectId, triggerChainId
    * and the same type wherever it appears.
    */
   private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
      "installRef")

   private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
      emptySet(), "deviceInfo")

   private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
      emptySet(), "submissionTime")

   private val zoneInfoAdapter: JsonAdapter<NotificationZoneInfo> =
      moshi.adapter(NotificationZoneInfo::class.java, emptySet(), "zoneInfo")

   private val retryCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "retryCount")

   @Volatile
   private var constructorRef: Constructor<TriggerEventNotification>? = null

   override fun fromJson(reader: JsonReader): TriggerEventNotification {
      reader.beginObject()
      // Each bit stands for one constructor parameter, and a set bit lets the default-argument
      // constructor use that parameter's default. Only bit 6 (value 64, submissionTime) is ever
      // cleared. For example, -1 and -65 gives -65, which is 0xFFFFFFBF.
      var mask0 = -1
      var notificationType: NotificationType? = null
      var appInfo: AppInfo? = null
      var triggerEvents: List<TriggerEvent>? = null
      var installRef: UUID? = null
      var projectId: UUID? = null
      var deviceInfo: DeviceInfo? = null
      var submissionTime: Instant? = null
      var triggerChainId: UUID? = null
      var zoneInfo: NotificationZoneInfo? = null
      var retryCount: Int? = null
      // A key repeated in the input is read again and overwrites the earlier value. An explicit
      // JSON null for any known key throws unexpectedNull immediately rather than being treated as
      // absent.
      while (reader.hasNext()) {
         // selectName returns the index of the matching entry in options, or -1 for a key not
         // listed there. Unknown keys have both their name and value skipped, so extra fields from
         // the server are tolerated.
         when (reader.selectName(this.options)) {
            0 -> {
               notificationType = this.notificationTypeAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("notificationType", "notificationType", reader)
            }
            1 -> appInfo = this.appInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appInfo", "appInfo", reader)
            2 -> triggerEvents = this.triggerEventsAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("triggerEvents", "triggerEvents", reader)
            3 -> installRef = this.uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installRef", "installRef", reader)
            4 -> projectId = this.uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectId", "projectId", reader)
            5 -> deviceInfo = this.deviceInfoAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
            6 -> {
               submissionTime = this.instantAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("submissionTime",
                  "submissionTime", reader)
               // Clearing bit 6 marks submissionTime as supplied, so its default will not be used.
               mask0 = mask0 and -65
            }
            7 -> triggerChainId = this.uuidAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("triggerChainId", "triggerChainId", reader)
            8 -> zoneInfo = this.zoneInfoAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("zoneInfo", "zoneInfo", reader)
            9 -> retryCount = this.retryCountAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("retryCount", "retryCount", reader)
            -1 -> {
               // Unknown name, skip it.
               reader.skipName()
               reader.skipValue()
            }
         }
      }
      reader.endObject()
      // A mask of exactly -65 means submissionTime was present. The direct constructor can then
      // take it, and the cast cannot fail because a null value would already have thrown. Every
      // other field still throws missingProperty if its key never appeared.
      if (mask0 == -65) {
         @Suppress("UNCHECKED_CAST")
         return TriggerEventNotification(
            notificationType = notificationType ?: throw Util.missingProperty("notificationType",
               "notificationType", reader),
            appInfo = appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
            triggerEvents = triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
            installRef = installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
            projectId = projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
            deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
            submissionTime = submissionTime as Instant,
            triggerChainId = triggerChainId ?: throw Util.missingProperty("triggerChainId", "triggerChainId", reader),
            zoneInfo = zoneInfo ?: throw Util.missingProperty("zoneInfo", "zoneInfo", reader),
            retryCount = retryCount ?: throw Util.missingProperty("retryCount", "retryCount",
               reader)
         )
      }
      // The parameter list matches the Kotlin default-argument constructor: the ten properties,
      // then an Int mask, then the marker. Int::class.javaPrimitiveType appears twice, once for
      // retryCount and once for the mask.
      val localConstructor: Constructor<TriggerEventNotification> = this.constructorRef ?: TriggerEventNotification::class.java.getDeclaredConstructor(NotificationType::class.java, AppInfo::class.java, List::class.java, UUID::class.java, UUID::class.java, DeviceInfo::class.java, Instant::class.java, UUID::class.java, NotificationZoneInfo::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
         this.constructorRef = it
      }
      // Here submissionTime is null and mask0 is -1, so the constructor supplies submissionTime's
      // default. The remaining nine fields are still required, and the trailing null fills the
      // marker slot.
      return localConstructor.newInstance(
          notificationType ?: throw Util.missingProperty("notificationType", "notificationType", reader),
          appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
          triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
          installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
          projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
          deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
          submissionTime,
          triggerChainId ?: throw Util.missingProperty("triggerChainId", "triggerChainId", reader),
          zoneInfo ?: throw Util.missingProperty("zoneInfo", "zoneInfo", reader),
          retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader),
          mask0,
          null
      )
   }

   override fun toJson(writer: JsonWriter, value_: TriggerEventNotification?) {
      // A null value is rejected here. Callers needing JSON null must use nullSafe(), which
      // intercepts null before this method runs.
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // The fields are written in the same order as options, and submissionTime is always written,
      // so a round trip through fromJson takes the direct-constructor path.
      writer.beginObject()
      writer.name("notificationType")
      this.notificationTypeAdapter.toJson(writer, value_.notificationType)
      writer.name("appInfo")
      this.appInfoAdapter.toJson(writer, value_.appInfo)
      writer.name("triggerEvents")
      this.triggerEventsAdapter.toJson(writer, value_.triggerEvents)
      writer.name("installRef")
      this.uuidAdapter.toJson(writer, value_.installRef)
      writer.name("projectId")
      this.uuidAdapter.toJson(writer, value_.projectId)
      writer.name("deviceInfo")
      this.deviceInfoAdapter.toJson(writer, value_.deviceInfo)
      writer.name("submissionTime")
      this.instantAdapter.toJson(writer, value_.submissionTime)
      writer.name("triggerChainId")
      this.uuidAdapter.toJson(writer, value_.triggerChainId)
      writer.name("zoneInfo")
      this.zoneInfoAdapter.toJson(writer, value_.zoneInfo)
      writer.name("retryCount")
      this.retryCountAdapter.toJson(writer, value_.retryCount)
      writer.endObject()
   }

   override fun toString(): String {
      return buildString(46) { append("GeneratedJsonAdapter(").append("TriggerEventNotification").append(')') }
   }
}
