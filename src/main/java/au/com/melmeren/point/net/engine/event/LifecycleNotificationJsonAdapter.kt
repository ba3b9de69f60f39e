/*
 * Converts LifecycleNotification to and from JSON with Moshi, handing each property to a delegate
 * adapter that is built once when this adapter is constructed. fromJson reads the object's keys in
 * any order into nullable locals. It tracks which of the two defaulted properties appeared in an
 * int bitmask. It then builds the object either through the plain constructor or through a
 * defaults constructor found by reflection and cached in constructorRef. toJson writes the eight
 * keys in a fixed order, and the only state kept between calls is that cached constructor.
 */
package au.com.melmeren.point.net.engine.event

import app.ui.geofence.NotificationType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor
import java.util.UUID

import kotlin.jvm.internal.DefaultConstructorMarker

import org.threeten.bp.Instant

class LifecycleNotificationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LifecycleNotification>() {
  /**
   * Key order fixes the indices that selectName returns in fromJson, from notificationType at 0 to
   * retryCount at 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notificationType", "appInfo",
      "triggerEvents", "installRef", "deviceInfo", "projectId", "submissionTime", "retryCount")

  private val notificationTypeAdapter: JsonAdapter<NotificationType> =
      moshi.adapter(NotificationType::class.java, emptySet(), "notificationType")

  private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java, emptySet(),
      "appInfo")

  private val triggerEventsAdapter: JsonAdapter<List<TriggerEvent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TriggerEvent::class.java),
          emptySet(), "triggerEvents")

  /**
   * Shared by installRef and projectId, which are both UUIDs.
   */
  private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
      "installRef")

  private val deviceInfoAdapter: JsonAdapter<DeviceInfo> =
      moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

  private val submissionTimeAdapter: JsonAdapter<Instant> =
      moshi.adapter(Instant::class.java, emptySet(), "submissionTime")

  private val retryCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "retryCount")

  /**
   * Filled by the first fromJson call that needs defaults and reused after that; volatile makes a
   * stored constructor visible to other threads, and two threads racing here only repeat the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LifecycleNotification>? = null

  override fun fromJson(reader: JsonReader): LifecycleNotification {
    var notificationType: NotificationType? = null
    var appInfo: AppInfo? = null
    var triggerEvents: List<TriggerEvent>? = null
    var installRef: UUID? = null
    var deviceInfo: DeviceInfo? = null
    var projectId: UUID? = null
    var submissionTime: Instant? = null
    var retryCount: Int? = null
    // Starts with every bit set; bit 0 is cleared when notificationType is read and bit 6 when
    // submissionTime is read, matching their parameter positions. A bit still set later tells the
    // defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value. An explicit JSON null throws at
      // once, while an absent key is only reported after the whole object has been read.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          notificationType = notificationTypeAdapter.fromJson(reader)
          if (notificationType == null) {
            throw Util.unexpectedNull("notificationType", "notificationType", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          appInfo = appInfoAdapter.fromJson(reader)
          if (appInfo == null) {
            throw Util.unexpectedNull("appInfo", "appInfo", reader)
          }
        }
        2 -> {
          triggerEvents = triggerEventsAdapter.fromJson(reader)
          if (triggerEvents == null) {
            throw Util.unexpectedNull("triggerEvents", "triggerEvents", reader)
          }
        }
        3 -> {
          installRef = uuidAdapter.fromJson(reader)
          if (installRef == null) {
            throw Util.unexpectedNull("installRef", "installRef", reader)
          }
        }
        4 -> {
          deviceInfo = deviceInfoAdapter.fromJson(reader)
          if (deviceInfo == null) {
            throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
          }
        }
        5 -> {
          projectId = uuidAdapter.fromJson(reader)
          if (projectId == null) {
            throw Util.unexpectedNull("projectId", "projectId", reader)
          }
        }
        6 -> {
          submissionTime = submissionTimeAdapter.fromJson(reader)
          if (submissionTime == null) {
            throw Util.unexpectedNull("submissionTime", "submissionTime", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          retryCount = retryCountAdapter.fromJson(reader)
          if (retryCount == null) {
            throw Util.unexpectedNull("retryCount", "retryCount", reader)
          }
        }
      }
    }
    reader.endObject()
    // With both defaulted keys read, mask0 is -1 with bits 0 and 6 cleared, which is 0xffffffbe,
    // so both casts succeed. In either branch, a missing required key still throws
    // missingProperty.
    return if (mask0 == 0xffffffbe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      LifecycleNotification(
          notificationType as NotificationType,
          appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
          triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
          installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
          deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
          projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
          submissionTime as Instant,
          retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LifecycleNotification> = this.constructorRef ?:
          LifecycleNotification::class.java.getDeclaredConstructor(
          NotificationType::class.java,
          AppInfo::class.java,
          List::class.java,
          UUID::class.java,
          DeviceInfo::class.java,
          UUID::class.java,
          Instant::class.java,
          Int::class.javaPrimitiveType,
          UUID::class.java,
          Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java)
            .also { this.constructorRef = it }
      // Ahead of the mask goes one more UUID, passed as null; its bit 8 is never cleared, so that
      // parameter always takes its default. For example, JSON with notificationType but no
      // submissionTime gives mask0 0xfffffffe, so the null submissionTime is replaced by its
      // default.
      localConstructor.newInstance(
          notificationType,
          appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
          triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
          installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
          deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
          projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
          submissionTime,
          retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader),
          null,
          mask0,
          null // DefaultConstructorMarker
      )
    }
  }

  /**
   * Writes every property, defaulted ones included, in the same key order as options; a null value
   * is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: LifecycleNotification?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notificationType")
    notificationTypeAdapter.toJson(writer, value.notificationType)
    writer.name("appInfo")
    appInfoAdapter.toJson(writer, value.appInfo)
    writer.name("triggerEvents")
    triggerEventsAdapter.toJson(writer, value.triggerEvents)
    writer.name("installRef")
    uuidAdapter.toJson(writer, value.installRef)
    writer.name("deviceInfo")
    deviceInfoAdapter.toJson(writer, value.deviceInfo)
    writer.name("projectId")
    uuidAdapter.toJson(writer, value.projectId)
    writer.name("submissionTime")
    submissionTimeAdapter.toJson(writer, value.submissionTime)
    writer.name("retryCount")
    retryCountAdapter.toJson(writer, value.retryCount)
    writer.endObject()
  }

  /**
   * The capacity 43 is the exact length of the returned text.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LifecycleNotification").append(')') }
}
