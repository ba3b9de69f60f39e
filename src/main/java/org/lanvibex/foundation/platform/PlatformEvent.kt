package org.lanvibex.foundation.platform

/**
 * A change to a collection held by the platform: values added to it or removed from it.
 */
sealed class PlatformEvent {
    abstract val values: Collection<Any?>

    class Added(override val values: Collection<Any?>) : PlatformEvent()

    class Removed(override val values: Collection<Any?>) : PlatformEvent()
}
