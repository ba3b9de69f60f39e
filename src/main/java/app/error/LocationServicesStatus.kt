package app.error

import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

/**
 * Location services (GPS, network location or Wi-Fi scanning) are switched off or unknown.
 * Tracking still runs with less accuracy, so it is not fatal unless a caller sets isFatal.
 */
class LocationServicesStatus() : SessionInfo() {

    private val code =
        7

    var reason: String = ""

    var isFatal: Boolean = false

    constructor(reason: String) : this() {
        this.reason = reason
    }

    override fun getCode() = code

    override fun getName() = reason

    override fun isEnabled() = isFatal

    override fun describeContents() = 0

    /**
     * Writes reason, then the fatal flag as an int, the order createFromParcel reads them in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reason)
        dest.writeInt(if (isFatal) 1 else 0)
    }

    class LocationServicesStatusCreator : Parcelable.Creator<LocationServicesStatus> {
        override fun createFromParcel(parcel: Parcel): LocationServicesStatus {
            return LocationServicesStatus(parcel.readString().orEmpty()).apply {
                isFatal = parcel.readInt() != 0
            }
        }

        override fun newArray(size: Int): Array<LocationServicesStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = LocationServicesStatusCreator()
    }
}
