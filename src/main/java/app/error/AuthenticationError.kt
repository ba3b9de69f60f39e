/*
 * Carries an authentication failure as a parcelable SessionInfo with a reason text and a fatal
 * flag, reported under code 3. The parcel layout depends on API level: the flag is written and
 * read only on Q (29) and above, so the writer and the reader must sit on the same side of that
 * level for the fields to line up.
 */
package app.error

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

open class AuthenticationError(val reason: String, val fatal: Boolean) :
    SessionInfo() {

    /**
     * Fixed code that getCode reports for every instance.
     */
    private val code =
        3

    override fun getCode() = code

    override fun getName() = reason

    override fun isEnabled() = fatal

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AuthenticationError

        if (reason != other.reason) return false
        if (fatal != other.fatal) return false

        return true
    }

    /**
     * Hashes only reason; errors that are equal under equals share a reason, so this stays
     * consistent with it.
     */
    override fun hashCode(): Int {
        return reason.hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reason)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(fatal)
        }
    }

    class AuthenticationErrorCreator : Parcelable.Creator<AuthenticationError> {
        override fun createFromParcel(parcel: Parcel): AuthenticationError {
            // Below 29 no flag was written, so the rebuilt error is treated as fatal.
            return if (Build.VERSION.SDK_INT >= 29) AuthenticationError(
                parcel.readString()!!.orEmpty(),
                parcel.readBoolean()
            ) else AuthenticationError(
                parcel.readString().orEmpty(),
                true
            )

        }

        override fun newArray(size: Int): Array<AuthenticationError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = AuthenticationErrorCreator()
    }
}
