package events

/**
 * The kit has started and takes messages. It happens once in the life of the kit; subscribe to it
 * with subscriptions.subscribe.
 */
object KitReadyEvent {
    override fun toString(): String = "KitReadyEvent"
}
