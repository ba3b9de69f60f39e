/*
 * Describes a zone, with its id, name, checkout flag, destination, fences, enabled state, custom
 * data and description, and carries it across process boundaries through Parcelable. Equality and
 * hashing depend only on the zone id, compared without regard to case. writeToParcel and
 * ZoneInfoCreator must read and write fields in exactly the same order, using an int marker of 0
 * or 1 before each nullable value, so any change to one side must be matched on the other.
 */
package au.com.melmeren.point.net.engine

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.ruleEngine.model.rule.Destination

class ZoneInfo(val zoneId: String?,
               val zoneName: String?,
               val checkout: Boolean?,
               val destination: Destination?,
               val fences: HashSet<FenceInfo>,
               var enabled: Boolean,
               val customData: Map<String, String>?,
               val description: String?): Parcelable {

    override fun toString(): String {
        val theDest = destination?.toString()
        val theEnabled = enabled
        return "ZoneInfo{zoneId='$zoneId', zoneName='$zoneName', " +
                "description='$description', destination='$theDest', " +
                "customData='$customData', fences=$fences, enabled=$theEnabled, checkout=$checkout}"
    }

    /**
     * Compares only zoneId, ignoring case: "A1" equals "a1", and two zones with null ids are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        val zone = other as? ZoneInfo
        return this.zoneId.equals(zone?.zoneId, true)
    }

    /**
     * Folds case-normalized characters so ids that are equal ignoring case get the same hash; a
     * null id hashes to 0.
     */
    override fun hashCode(): Int {
        return zoneId?.fold(0) { h, c -> 31 * h + Character.toLowerCase(Character.toUpperCase(c)).hashCode() } ?: 0
    }

    /**
     * Store All class variables in a Parcel.
     *
     * @param out The parcel in which the zoneInfo have to written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(zoneId)
        out.writeString(zoneName)
        // Nullable Boolean as marker then value: null writes 0 only, and true writes 1 then 1.
        if(checkout == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if(checkout) 1 else 0)
        }
        if(destination == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            destination.writeToParcel(out, flags)
        }
        // The count comes first, so the reader knows how many FenceInfo records follow.
        out.writeInt(fences.size)
        for (fence in fences) {
            fence.writeToParcel(out, flags)
        }
        out.writeInt(if (enabled) 1 else 0)
        // Custom data is written as a presence marker, an entry count, then alternating key and
        // value strings in iteration order.
        if (customData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(customData.size)
            for (entry in customData) {
                out.writeString(entry.key)
                out.writeString(entry.value)
            }
        }
        out.writeString(description)
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads fields in the same order writeToParcel writes them; any mismatch shifts every later
     * read.
     */
    class ZoneInfoCreator: Parcelable.Creator<ZoneInfo> {
        override fun createFromParcel(parcel: Parcel): ZoneInfo {
            return ZoneInfo(
                parcel.readString(),
                parcel.readString(),
                run {
                    val value = parcel.readInt()
                    if (value == 0) null else parcel.readInt() != 0
                },
                run {
                    val value = parcel.readInt()
                    if (value == 0) null else Destination.CREATOR.createFromParcel(parcel)
                },
                run {
                    // The set is presized to the fence count; fences that are equal collapse into
                    // one entry.
                    val fenceSize = parcel.readInt()
                    val theFences = HashSet<FenceInfo>(fenceSize)
                    for(i in 0 until fenceSize) {
                        theFences.add(FenceInfo.CREATOR.createFromParcel(parcel))
                    }

                    theFences
                },
                parcel.readInt() != 0,
                run {
                    val value = parcel.readInt()
                    // Entries come back into a LinkedHashMap, so the written order is kept; for
                    // example, a marker of 1 and a size of 2 read four strings as two key-value
                    // pairs.
                    if(value == 0) null else {
                        val size = parcel.readInt()
                        val theData = LinkedHashMap<String?, String?>(size)
                        for (index in 0 until size) {
                            theData.put(parcel.readString(), parcel.readString())
                        }
                        // The cast is unchecked, so null keys or values read from the parcel are
                        // not rejected here.
                        @Suppress("UNCHECKED_CAST")
                        (theData as Map<String, String>)
                    }
                },
                parcel.readString())
        }

        override fun newArray(size: Int): Array<ZoneInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Companion object that is required to create the objects from a parcel.
     */
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneInfo> = ZoneInfoCreator()
    }
}
