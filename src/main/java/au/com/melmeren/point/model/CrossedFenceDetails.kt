/*
 * Pairs a location with the moment a fence was crossed, for Moshi serialization.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonClass
import app.auth.Location2
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class CrossedFenceDetails(
    val location: LocationDetails,
    val crossTime: Instant
) {
    /**
     * crossTime is the current clock, not the fix time.
     */
    constructor(location: Location2) : this(
        LocationDetails(location),
        crossTime = Instant.now()
    )
}
