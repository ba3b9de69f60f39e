package app.error

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

/**
 * The SDK's authentication failure, raised for a missing or invalid project ID and for a rejected
 * authentication response. It keeps AuthenticationError's code, fields and parcel layout, and has
 * its own creator so an unparcelled instance stays a BluedotError.
 */
class BluedotError(reason: String, fatal: Boolean) : AuthenticationError(reason, fatal) {

    class BluedotErrorCreator : Parcelable.Creator<BluedotError> {
        override fun createFromParcel(parcel: Parcel): BluedotError {
            // Read back in the order AuthenticationError writes; below API 29 no flag was written
            // and fatal comes back as true.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BluedotError(parcel.readString().orEmpty(), parcel.readBoolean())
            } else BluedotError(parcel.readString().orEmpty(), true)
        }

        override fun newArray(size: Int): Array<BluedotError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = BluedotErrorCreator()
    }
}
