package app.callbacks4

import android.os.Looper
import app.observable.TaskQueue
import java.util.concurrent.atomic.AtomicBoolean
import org.lanvibex.foundation.LanviBexMessageBus

/**
 * Subscribes a plain function to a topic of a message bus.
 */
object TopicSubscriber {
    /**
     * [block] gets every value published to [topic] from now on, and with [replay] first the last
     * value published before. Removing the returned handle ends the subscription.
     *
     * Subscribers through the app's kit (a [ManagedRuntime]: the view models and repositories,
     * which update live data) get the values on the main thread; plugins get them on the thread
     * that publishes. A value still queued when the handle is removed is dropped.
     */
    fun <T> subscribe(
        bus: LanviBexMessageBus,
        topic: TypedSource<T>,
        replay: Boolean,
        block: (T) -> Unit
    ): Removable {
        val active = AtomicBoolean(true)
        val subscription = bus.subscribe(topic, replay, ValueConsumer { value ->
            if (bus !is ManagedRuntime<*> || Looper.myLooper() == Looper.getMainLooper()) block(value)
            else TaskQueue.DEFAULT.execute { if (active.get()) block(value) }
        })
        return object : Removable {
            override fun remove() {
                active.set(false)
                subscription.remove()
            }
        }
    }
}
