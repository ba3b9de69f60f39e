package app.callbacks4

import org.lanvibex.foundation.LanviBexMessageBus

/**
 * Subscribes a plain function to a topic of a message bus.
 */
object TopicSubscriber {
    /**
     * [block] gets every value published to [topic] from now on, and with [replay] first the last
     * value published before. Removing the returned handle ends the subscription.
     */
    fun <T> subscribe(
        bus: LanviBexMessageBus,
        topic: TypedSource<T>,
        replay: Boolean,
        block: (T) -> Unit
    ): Removable = bus.subscribe(topic, replay, ValueConsumer { block(it) })
}
