/*
 * Holds an optional tracking reference, count, status and destination that can be passed between
 * Android components as a Parcelable and prints itself as JSON. writeToParcel and CREATOR must
 * keep the same field order and the same 0/1 presence flags.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonClass
import android.os.Parcel
import android.os.Parcelable
import app.notification.db.MoshiProvider
import au.com.melmeren.ruleEngine.model.rule.Destination

@JsonClass(generateAdapter = true)
data class TempoTrackingUpdate(
    val trackingRef: String?,
    val count: Int?,
    val status: String?,
    val destination: Destination?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(trackingRef)
        // A 0 flag marks null and a 1 comes before the value, so a null count stays distinct from
        // zero.
        if (count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count)
        }
        out.writeString(status)
        if (destination == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            destination.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TempoTrackingUpdate> = object : Parcelable.Creator<TempoTrackingUpdate> {
            // Reads in the order writeToParcel wrote: flag 1 then 7 gives count 7, and flag 0
            // gives null.
            override fun createFromParcel(parcel: Parcel): TempoTrackingUpdate = TempoTrackingUpdate(
                trackingRef = parcel.readString(),
                count = if (parcel.readInt() == 0) null else parcel.readInt(),
                status = parcel.readString(),
                destination = if (parcel.readInt() == 0) null else
                    Destination.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<TempoTrackingUpdate?> = arrayOfNulls(size)
        }
    }

    /**
     * Renders the JSON through the shared MoshiProvider instance on each call.
     */
    override fun toString(): String {
        val adapter = MoshiProvider.moshi.adapter(TempoTrackingUpdate::class.java)
        return adapter.toJson(this) }
}
