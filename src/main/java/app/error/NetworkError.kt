/*
 * Wraps a network failure reason as a parcelable SessionInfo under code 15. It is never fatal, so
 * only the reason travels through the parcel.
 */
package app.error

import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

class NetworkError(val reason: String) : SessionInfo() {

    private val code =
        15

    /**
     * Constant false, which isEnabled reports.
     */
    val fatal = false

    override fun getCode() = code

    override fun getName() = reason

    override fun isEnabled() = fatal

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reason)
    }

    class NetworkErrorCreator : Parcelable.Creator<NetworkError> {
        /**
         * A null string in the parcel becomes an empty reason.
         */
        override fun createFromParcel(parcel: Parcel): NetworkError {
            return NetworkError(
                parcel.readString().orEmpty()
            )
        }

        override fun newArray(size: Int): Array<NetworkError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = NetworkErrorCreator()
    }
}
