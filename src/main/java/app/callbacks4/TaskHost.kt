/*
 * Task host that is also a message bus. It resolves providers by class, supplies a scope and
 * scheduler, looks up listeners by name, and accepts failures.
 */
package app.callbacks4

import app.logging.PlayerSession
import app.messaging2.ProviderListener
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass
import org.lanvibex.foundation.LanviBexMessageBus

interface TaskHost : LanviBexMessageBus {
    fun <T : ProviderListener> resolve(type: KClass<out T>): T
    val scope: CoroutineScope
    val scheduler: PlayerSession
    fun lookup(name: String): ScopedListener
    /**
     * runTask passes failures here wrapped in a LanviBexException.
     */
    fun fail(error: Throwable)
}

/**
 * The provider of type [T]; see [TaskHost.resolve].
 */
inline fun <reified T : ProviderListener> TaskHost.resolve(): T = resolve(T::class)
