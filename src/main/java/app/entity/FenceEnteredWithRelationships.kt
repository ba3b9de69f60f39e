package app.entity

import au.com.melmeren.point.model.LocationDetails
import java.util.ArrayList

/**
 * Mutable lists compare by content, so editing them changes equals and hashCode.
 */
data class FenceEnteredWithRelationships(
    val fenceEnteredEntity: FenceEnteredEntity,
    val locations: ArrayList<LocationDetails>,
    val crossedFences: ArrayList<CrossedFenceEntity>,
    val appStateEntity: AppStateEntity
)
