package app.error

import android.os.Parcel
import android.os.Parcelable
import app.location.SessionInfo

/**
 * The device storage is full, so the SDK's local database could not be opened. Fatal: nothing can
 * be stored until space is freed. Only the type is parcelled.
 */
class StorageFullError : SessionInfo() {

    private val code =
        8

    val reason = "Device storage is full"

    val fatal = true

    override fun getCode() = code

    override fun getName() = reason

    override fun isEnabled() = fatal

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    class StorageFullErrorCreator : Parcelable.Creator<StorageFullError> {
        override fun createFromParcel(parcel: Parcel): StorageFullError {
            return StorageFullError()
        }

        override fun newArray(size: Int): Array<StorageFullError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = StorageFullErrorCreator()
    }
}
