/*
 * Pairs a lifecycle event with its app state, which may be null.
 */
package app.entity

data class LifecycleEventWithRelationships(
    val eventEntity: LifecycleEventEntity,
    val appStateEntity: AppStateEntity?
)
