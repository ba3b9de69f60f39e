package app.error

import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

/**
 * The rule set for the project could not be found or read (a 404 from the config service or
 * failure code 3 on a rule update). Always fatal, and nothing but the type is parcelled.
 */
class InvalidRuleError : SessionInfo() {

    private val code =
        4

    val reason = "Invalid rules. Please check the project configuration."

    val fatal = true

    override fun getCode() = code

    override fun getName() = reason

    override fun isEnabled() = fatal

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    class InvalidRuleErrorCreator : Parcelable.Creator<InvalidRuleError> {
        override fun createFromParcel(parcel: Parcel): InvalidRuleError {
            return InvalidRuleError()
        }

        override fun newArray(size: Int): Array<InvalidRuleError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = InvalidRuleErrorCreator()
    }
}
