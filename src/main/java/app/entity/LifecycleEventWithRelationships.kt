package app.entity

/**
 * One lifecycle event with its app state; no location list.
 */
internal data class LifecycleEventWithRelationships(
    val eventEntity: LifecycleEventEntity,
    val appStateEntity: AppStateEntity
)
