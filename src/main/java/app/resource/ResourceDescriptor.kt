package app.resource

import trace.TraceFactory
import trace.TracedValue

/**
 * Describes a resource with unique identifier and entity classification.
 */
interface ResourceDescriptor {
    /**
     * The unique identifier for this resource.
     */
    val identifier: String

    /**
     * The entity name classifying this resource.
     */
    val name: String

    /**
     * Registry of known descriptors, backed by [TracedValue].
     */
    companion object Registry {
        /**
         * Starts as an empty map, so lookups find nothing until entries are added.
         */
        val descriptors: TracedValue<Map<String, ResourceDescriptor>> = TraceFactory.createTraced(emptyMap())
    }
}
