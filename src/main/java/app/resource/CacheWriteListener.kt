/*
 * Acts only on write results from the kit and ignores the outgoing message. When a write succeeds
 * with a value and a cache key, it puts that value into the repository's store.
 */
package app.resource

import background.MessageListener
import app.core2.Result
import app.core2.launchSafely
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.module.core.message.EntityWriteMessage

/** Caches the result of every successful [EntityWriteMessage] */
class CacheWriteListener(
    val messageClass: KClass<EntityWriteMessage<*>>,
    val repository: MeasurementKitRepository,
) : MessageListener {

    override fun getMessageType(): KClass<EntityWriteMessage<*>> = messageClass

    override fun onMessage(message: LanviBexMessage<*>) {
    }

    /** If the message resulted in success, then store the results */
    override fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>) {
        (message as EntityWriteMessage<*>)

        if (result is Result.Success) {
            val value = result.getOrNull()
            val key = message.cacheKey

            // A success carrying null, or a message without a cache key, stores nothing.
            if (value != null && key != null) {
                (repository.scope + Dispatchers.Main.immediate).launchSafely {
                    // The put runs in the repository's scope on the main dispatcher, at once if
                    // already on the main thread.
                    repository.store.put(value, key)
                }
            }
        }
    }
}
