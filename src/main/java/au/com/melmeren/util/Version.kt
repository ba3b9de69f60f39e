package au.com.melmeren.util

import com.squareup.moshi.JsonClass

/**
 * A semantic version such as 16.1.0. Versions order by major, then minor, then patch number.
 */
@JsonClass(generateAdapter = true)
data class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {

    override fun compareTo(other: Version): Int =
        compareValuesBy(this, other, Version::major, Version::minor, Version::patch)

    override fun toString(): String = "$major.$minor.$patch"
}
