package au.com.melmeren.point.net.engine.event

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.model.LocationDetails
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator
import org.threeten.bp.Instant

/**
 * A fence crossed on the way to a trigger: which fence, when it was crossed and where the device
 * was then.
 */
@JsonClass(generateAdapter = true)
data class CrossedFence(
    val fenceId: String,
    val fenceName: String,
    val crossTime: Instant,
    val location: LocationDetails
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The creator reads the fields back in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fenceId)
        dest.writeString(fenceName)
        dest.writeSerializable(crossTime)
        location.writeToParcel(dest, flags)
    }

    class CrossedFenceCreator : Parcelable.Creator<CrossedFence> {
        override fun createFromParcel(source: Parcel): CrossedFence = CrossedFence(
            fenceId = source.readString()!!,
            fenceName = source.readString()!!,
            crossTime = source.readSerializable() as Instant,
            location = parcelableCreator<LocationDetails>().createFromParcel(source)
        )

        override fun newArray(size: Int): Array<CrossedFence?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = CrossedFenceCreator()
    }
}
