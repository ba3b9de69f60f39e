package app.entity

import au.com.melmeren.point.model.LocationDetails
import java.util.ArrayList

/**
 * Unlike the entered form, carries no crossedFences list.
 */
data class FenceExitedWithRelationships(
    val fenceExitedEntity: FenceExitedEntity,
    val locations: ArrayList<LocationDetails>,
    val appStateEntity: AppStateEntity
)
