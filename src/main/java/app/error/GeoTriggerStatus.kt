/*
 * Represents a geo-trigger failure as a parcelable SessionInfo data class holding a reason and a
 * fatal flag, reported under code 14. Equality, hashing and toString are written out by hand over
 * both fields. The parcel carries the flag only on Q and above.
 */
package app.error

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

data class GeoTriggerStatus(val reason: String, val fatal: Boolean) : SessionInfo() {

    private val code =
        14

    override fun getCode() = code

    override fun getName() = reason

    override fun isEnabled() = fatal

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoTriggerStatus) return false

        if (reason != other.reason) return false
        return fatal == other.fatal
    }

    override fun hashCode(): Int {
        var result = reason.hashCode()
        // Mixes in the flag as 1 or 0; for example, a reason hash h with fatal true gives 31 * h +
        // 1.
        result = 31 * result + if (fatal) 1 else 0
        return result
    }

    override fun toString(): String {
        return "BDGeoTriggerError(reason=$reason, isFatal=$fatal)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reason)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(fatal)
        }
    }

    class GeoTriggerErrorCreator : Parcelable.Creator<GeoTriggerStatus> {
        override fun createFromParcel(parcel: Parcel): GeoTriggerStatus {
            // Before Q the flag is absent from the parcel, so it defaults to non-fatal here,
            // unlike the authentication and service errors, which default to fatal.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                GeoTriggerStatus(
                    parcel.readString().orEmpty(),
                    parcel.readBoolean()
                )
            } else GeoTriggerStatus(parcel.readString().orEmpty(), false)
        }

        override fun newArray(size: Int): Array<GeoTriggerStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = GeoTriggerErrorCreator()
    }
}
