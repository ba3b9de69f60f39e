/*
 * Wraps a sensor failure reason as a parcelable SessionInfo under code 13. It is never fatal, so
 * only the reason travels through the parcel.
 */
package app.error

import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

class SensorError(val reason: String) : SessionInfo() {

    private val code =
        13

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

    class SensorErrorCreator : Parcelable.Creator<SensorError> {
        /**
         * A null string in the parcel becomes an empty reason.
         */
        override fun createFromParcel(parcel: Parcel): SensorError {
            return SensorError(
                parcel.readString().orEmpty()
            )
        }

        override fun newArray(size: Int): Array<SensorError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SensorErrorCreator()
    }

}
