/*
 * Carries a reward's description and image key between Android components as a Parcelable.
 * writeToParcel writes the description and then the key's enum name, and ParcelCreator reads both
 * back in that same order, rebuilding the key with valueOf. Equality and hashing use both fields.
 */
package com.taldatix.measurementapp.feedback

import android.os.Parcel
import android.os.Parcelable

import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

class SurveyRewardData(val description: String, val image: CommonImageKey) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyRewardData) return false
        return description == other.description && image == other.image
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        // Combines the hashes as 31 × description hash + image hash, so equal objects, which
        // equals compares on these same fields, hash alike.
        result = 31 * result + image.hashCode()
        return result
    }

    override fun toString(): String {
        return "SurveyRewardData(description=$description, image=$image)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeString(image.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurveyRewardData> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SurveyRewardData> {

        override fun createFromParcel(source: Parcel): SurveyRewardData {
            // A null string fails at !!, and a name with no matching CommonImageKey constant makes
            // valueOf throw.
            return SurveyRewardData(
                source.readString()!!,
                CommonImageKey.valueOf(source.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<SurveyRewardData?> {
            return arrayOfNulls(size)
        }
    }
}
