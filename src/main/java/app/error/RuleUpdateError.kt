package app.error

import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

/**
 * A rule update that failed with a code other than the invalid-rule and forbidden ones. The
 * failure code is set as the reason after construction. Never fatal: the next update may succeed.
 */
class RuleUpdateError() : SessionInfo() {

    private val code =
        5

    private var reason: String = ""

    val fatal = false

    constructor(reason: String) : this() {
        this.reason = reason
    }

    fun setReason(reason: String) {
        this.reason = reason
    }

    override fun getCode() = code

    override fun getName() = reason

    override fun isEnabled() = fatal

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reason)
    }

    class RuleUpdateErrorCreator : Parcelable.Creator<RuleUpdateError> {
        override fun createFromParcel(parcel: Parcel): RuleUpdateError {
            return RuleUpdateError(parcel.readString().orEmpty())
        }

        override fun newArray(size: Int): Array<RuleUpdateError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = RuleUpdateErrorCreator()
    }
}
