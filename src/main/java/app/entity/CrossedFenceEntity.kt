/*
 * Stores one fence crossing, with its fence, time and location, for its trigger.
 */
package app.entity

import au.com.melmeren.point.model.LocationDetails
import org.threeten.bp.Instant

data class CrossedFenceEntity(
    val correspondingTriggerId: Long,
    val fenceId: String,
    val fenceName: String,
    val crossTime: Instant,
    val location: LocationDetails
) {
    var rowId: Long = 0
}
