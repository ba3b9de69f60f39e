/*
 * Bundles a fence exit with its locations and optional app state.
 */
package app.entity

import java.util.ArrayList

data class FenceExitedWithRelationships(
    val fenceExitedEntity: FenceExitedEntity,
    val locations: ArrayList<LocationDetailsEntity>,
    val appStateEntity: AppStateEntity?
)
