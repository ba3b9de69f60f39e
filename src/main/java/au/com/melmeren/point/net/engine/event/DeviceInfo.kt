/*
 * Holds the OS name, OS version and device model reported for this device, defaulting to Android
 * and to values read from Build and DeviceConstants, and can be passed through JSON or a Parcel.
 */
package au.com.melmeren.point.net.engine.event

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import device.DeviceConstants

@JsonClass(generateAdapter = true)
data class DeviceInfo(
  val os: String = "Android",
  val osVersion: String = Build.VERSION.RELEASE,
  val deviceType: String = DeviceConstants.DEVICE_MODEL
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(os)
    out.writeString(osVersion)
    out.writeString(deviceType)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<DeviceInfo> {
    override fun createFromParcel(parcel: Parcel): DeviceInfo {
      // Reads the three strings in the order writeToParcel wrote them: os, osVersion, deviceType.
      return DeviceInfo(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<DeviceInfo?> {
      return arrayOfNulls(size)
    }
  }
}
