/*
 * Carries one geofence notification: its type, the app, device and zone details, the IDs involved
 * and the list of trigger events. Callers can look up its fence entry or exit event or render it
 * as JSON through the shared Moshi instance. It can also be written to a Parcel and rebuilt from
 * one, and both sides must keep the same field order.
 */
package au.com.melmeren.point.net.engine.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import app.notification.db.MoshiProvider
import app.ui.geofence.NotificationType
import java.util.UUID

@JsonClass(generateAdapter = true)
class GeoTriggerEvent(
  val notificationType: NotificationType,
  val appInfo: AppInfo,
  val triggerEvents: List<TriggerEvent>,
  val installRef: UUID,
  val projectId: UUID,
  val deviceInfo: DeviceInfo,
  val triggerChainId: UUID,
  val zoneInfo: NotificationZoneInfo
) : Parcelable {

  /**
   * Returns the first event whose type is FENCE_ENTERED, cast to FenceEnteredEvent, or null if
   * there is none. The return inside forEach leaves the whole function because the lambda is
   * inlined.
   */
  inline fun entryEvent(): TriggerEvent.FenceEnteredEvent? {
    triggerEvents.forEach { event ->
      when (event.eventType) {
        TriggerEvent.TriggerType.FENCE_ENTERED -> return event as TriggerEvent.FenceEnteredEvent
        else -> {
          /* not interesting */
        }
      }
    }
    return null
  }

  inline fun exitEvent(): TriggerEvent.FenceExitedEvent? {
    // An ENTRY notification never yields an exit event, even if the list holds a FENCE_EXITED one.
    if (notificationType == NotificationType.ENTRY) {
      return null
    }

    triggerEvents.forEach { event ->
      when (event.eventType) {
        TriggerEvent.TriggerType.FENCE_EXITED -> return event as TriggerEvent.FenceExitedEvent
        else -> {
          /* not interesting */
        }
      }
    }
    return null
  }

  fun toJson(): String = MoshiProvider.moshi.adapter(GeoTriggerEvent::class.java)
      .toJson(this)

  /**
   * Printing an event gives its full JSON form.
   */
  override fun toString(): String {
    return toJson()
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(notificationType.name)
    appInfo.writeToParcel(out, flags)
    // The count written first tells createFromParcel how many parcelables to read back.
    out.writeInt(triggerEvents.size)
    triggerEvents.forEach {
      out.writeParcelable(it, flags)
    }
    out.writeSerializable(installRef)
    out.writeSerializable(projectId)
    deviceInfo.writeToParcel(out, flags)
    out.writeSerializable(triggerChainId)
    zoneInfo.writeToParcel(out, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<GeoTriggerEvent> {
    override fun createFromParcel(parcel: Parcel): GeoTriggerEvent {
      val notificationType = NotificationType.valueOf(parcel.readString()!!)
      val appInfo = AppInfo.CREATOR.createFromParcel(parcel)
      val count = parcel.readInt()
      val triggerEvents = ArrayList<TriggerEvent?>(count)
      var i = 0
      while (i != count) {
        triggerEvents.add(parcel.readParcelable(GeoTriggerEvent::class.java.classLoader))
        i++
      }
      @Suppress("UNCHECKED_CAST")
      return GeoTriggerEvent(
          notificationType,
          appInfo,
          triggerEvents as List<TriggerEvent>,
          parcel.readSerializable() as UUID,
          parcel.readSerializable() as UUID,
          DeviceInfo.CREATOR.createFromParcel(parcel),
          parcel.readSerializable() as UUID,
          NotificationZoneInfo.CREATOR.createFromParcel(parcel))
    }

    override fun newArray(size: Int): Array<GeoTriggerEvent?> {
      return arrayOfNulls(size)
    }
  }
}
