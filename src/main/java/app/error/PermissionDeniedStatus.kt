package app.error

import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

/**
 * Fine location permission is not granted, so no location can be tracked. Fatal, and carries no
 * data of its own, so only the type is parcelled.
 */
class PermissionDeniedStatus : SessionInfo() {

    private val code =
        6

    val reason = "Location permission not granted"

    val fatal = true

    override fun getCode() = code

    override fun getName() = reason

    override fun isEnabled() = fatal

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    class PermissionDeniedStatusCreator : Parcelable.Creator<PermissionDeniedStatus> {
        override fun createFromParcel(parcel: Parcel): PermissionDeniedStatus {
            return PermissionDeniedStatus()
        }

        override fun newArray(size: Int): Array<PermissionDeniedStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PermissionDeniedStatusCreator()
    }
}
