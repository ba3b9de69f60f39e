/*
 * Immutable, parcelable value object holding a geofence's id, name, application id, geometry and
 * description, all nullable. Equality and hashing cover all five fields. The Parcel round trip
 * writes and reads them in constructor order, so an instance read back from a Parcel equals the
 * one written.
 */
package au.com.melmeren.point.net.engine

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import au.com.melmeren.model.geo.Geometry

/**
 *
 *
 *  * Description of a geofence.
 *  * A geofence represents a custom region on a map
 *
 * Constructor for fence info
 *
 * @param geometry Geometry Object
 * @param id Id of the fence
 * @param name Name of the fence
 * @param description Description of the fence
 * @param applicationId Application id of the fence
 */
class FenceInfo(val id: String?, val name: String?, applicationId: String?, geometry: Geometry?, description: String?) : Parcelable {

    val applicationId: String?
    val geometry: Geometry?
    val description: String?


    init {
        this.applicationId = applicationId
        this.geometry = geometry
        this.description = description
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two fences are equal only when every field matches, and a null field matches only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FenceInfo) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (applicationId != other.applicationId) return false
        if (geometry != other.geometry) return false
        if (description != other.description) return false
        return true
    }

    /**
     * Folds each field in with the usual 31 multiplier, using 0 for null, so equal fences always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (applicationId?.hashCode() ?: 0)
        result = 31 * result + (geometry?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FenceInfo{" +
                "geometry=" + geometry +
                ", id='" + id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", applicationId='" + applicationId + '\''.toString() +
                '}'.toString()
    }

    /**
     * The write order here must stay in step with the read order in createFromParcel, which passes
     * values straight into the constructor by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(applicationId)
        out.writeParcelable(geometry, flags)
        out.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<FenceInfo> = object : Creator<FenceInfo> {
            override fun createFromParcel(parcel: Parcel): FenceInfo {
                return FenceInfo(parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readParcelable(FenceInfo::class.java.classLoader), // May be null
                        parcel.readString())
            }

            // Lets the framework allocate arrays of this type, with every slot starting as null.
            override fun newArray(size: Int): Array<FenceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
