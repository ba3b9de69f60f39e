package org.lanvibex.module.core.message

import kotlinx.serialization.Serializable

/**
 * Narrows T to non-null types and adds no members of its own.
 */
@Serializable
abstract class EntityReadMessage<T : Any> : EntityMessage<T>()
{
    companion object {
        /** Log text of an entity read (read by the Java message tables). */
        @JvmStatic
        fun trackingStateMessage(): String = "Reading entity"
    }
}
