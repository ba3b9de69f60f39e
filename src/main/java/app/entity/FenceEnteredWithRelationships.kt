/*
 * Bundles a fence entry with its locations, crossed fences and optional app state.
 */
package app.entity

import java.util.ArrayList

data class FenceEnteredWithRelationships(
    val fenceEnteredEntity: FenceEnteredEntity,
    val locations: ArrayList<LocationDetailsEntity>,
    val crossedFences: ArrayList<CrossedFenceEntity>,
    val appStateEntity: AppStateEntity?
)
