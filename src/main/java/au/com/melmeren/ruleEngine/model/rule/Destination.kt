/*
 * Holds a named place with an optional address, an id and a geographic Point, and carries it as
 * JSON through the shared Moshi instance or as a Parcelable between Android components.
 * writeToParcel and CREATOR must keep one field order: name, address, destinationId, then the
 * Point's own fields.
 */
package au.com.melmeren.ruleEngine.model.rule

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.model.geo.Point
import com.squareup.moshi.JsonClass
import app.notification.db.MoshiProvider
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Destination(val name: String, val address: String?, val destinationId: String, val location: Point) : Serializable, Parcelable {

    /**
     * A new adapter is fetched on every call; toString delegates here, so printing a Destination
     * yields its JSON.
     */
    fun toJson(): String {
        val adapter = MoshiProvider.moshi.adapter(Destination::class.java)
        return adapter.toJson(this)
    }

    override fun toString(): String {
        return toJson()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(destinationId)
        location.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Destination> = object : Parcelable.Creator<Destination> {
            override fun createFromParcel(source: Parcel): Destination {
                // The !! reads expect non-null name and destinationId; only address may come back
                // null.
                return Destination(
                    name = source.readString()!!,
                    address = source.readString(),
                    destinationId = source.readString()!!,
                    location = Point.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<Destination?> = arrayOfNulls(size)
        }
    }
}
