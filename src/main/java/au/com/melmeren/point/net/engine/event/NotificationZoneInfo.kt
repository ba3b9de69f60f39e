/*
 * Holds a zone's id, name and string map, and converts to JSON through Moshi and to an Android
 * Parcel through hand-written code.
 */
package au.com.melmeren.point.net.engine.event

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import java.util.UUID

@JsonClass(generateAdapter = true)
data class NotificationZoneInfo(
    val id: UUID,
    val name: String,
    val customData: Map<String, String>
) : Parcelable {

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel exactly: the UUID as Serializable, then the
     * name, the map size, and each key and value in turn.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(id)
        out.writeString(name)

        out.writeInt(customData.size)
        for ((key, value) in customData) {
            out.writeString(key)
            out.writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationZoneInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NotificationZoneInfo> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): NotificationZoneInfo {
            return NotificationZoneInfo(
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readInt().let { size ->
                    LinkedHashMap<String?, String?>(size).apply {
                        repeat(size) {
                            put(parcel.readString(), parcel.readString())
                        }
                    }
                } as Map<String, String>
            )
        }

        override fun newArray(size: Int): Array<NotificationZoneInfo?> {
            return arrayOfNulls(size)
        }

    }
}
