/*
 * Wraps a service failure reason and a fatal flag as a parcelable SessionInfo under code 17. The
 * flag is written to and read from the parcel only on Q and above, so the two ends must agree on
 * that level.
 */
package app.error

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

class ServiceError(val reason: String, val fatal: Boolean) : SessionInfo() {

    private val code =
        17

    override fun getCode() = code

    override fun getName() = reason

    override fun isEnabled() = fatal

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reason)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(fatal)
        }
    }

    class ServiceErrorCreator : Parcelable.Creator<ServiceError> {
        override fun createFromParcel(parcel: Parcel): ServiceError {
            // Before 29 no flag is in the parcel, so the rebuilt error counts as fatal; a null
            // reason becomes empty.
            return if (Build.VERSION.SDK_INT >= 29) ServiceError(
                parcel.readString().orEmpty(),
                parcel.readBoolean()
            ) else ServiceError(
                parcel.readString().orEmpty(),
                true
            )
        }

        override fun newArray(size: Int): Array<ServiceError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ServiceErrorCreator()
    }
}
