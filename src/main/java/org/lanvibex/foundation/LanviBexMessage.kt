package org.lanvibex.foundation

import kotlinx.serialization.Serializable
import org.lanvibex.common.UUID

/**
 * Base class for messages.
 *
 * @param uuid Unique message UUID.
 */
@Serializable
abstract class LanviBexMessage<R>(
    val uuid: UUID = UUID(),
) {
    /**
     * Check message for equality and equal class.
     */
    final override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            this === other -> true
            // Equality depends only on class and uuid, so other fields are ignored. Each default
            // uuid is random, so two new instances are never equal.
            this::class.java == other::class.java -> uuid == (other as LanviBexMessage<*>).uuid
            else -> false
        }
    }

    final override fun hashCode(): Int {
        var result = 0
        // This combines the class hash and the uuid hash, as class hash times 31 plus uuid hash,
        // consistent with equals.
        for (value in arrayOf<Any?>(this::class, uuid)) {
            result = result * 31 + (value?.hashCode() ?: 0)
        }
        return result
    }

    /**
     * Flag to indicate [LanviBexMessage] is an internal message.
     *
     * @return Always false. Override for custom behavior.
     */
    open fun isInternalMessage(): Boolean = false

    /**
     * Generate a short description of this message.
     *
     * @return Short description as string.
     */
    fun shortDescription(): String {
        // Anonymous classes have no simple name, so they print as "null".
        return "${this::class.simpleName}(uuid=$uuid)"
    }

    override fun toString() = shortDescription()

    /**
     * The empty companion exists so extensions can be attached to the type.
     */
    companion object
    {
        /** Log text of a message being sent (read by the Java message tables). */
        @JvmStatic
        fun trackingMessage(): String = "Sending message"
    }
}
