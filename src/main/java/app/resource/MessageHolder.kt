package app.resource

import androidx.lifecycle.LiveDataScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import org.lanvibex.foundation.LanviBexMessage

/**
 * A [BoundResource] that sends the message built by [messageConstructor] through [measurementKit].
 * Holds the message built from the last argument. prepare must run before loadNetwork or
 * getMessage, or the lateinit read throws.
 *
 * @param autoSubmit whether a load drops the data shown so far while the message is sent
 */
@Suppress("UNCHECKED_CAST")
open class MessageHolder<in A, M : LanviBexMessage<out T>, T>(
    name: String,
    private val measurementKit: ManagedRuntime<MeasurementKit>,
    private val autoSubmit: Boolean,
    private val messageConstructor: suspend (args: A) -> M
) : BoundResource<A, M, T>(name) {

    lateinit var _currentMessage: M

    final override val lock: CoroutineContext = Dispatchers.Main

    final override suspend fun loadNetwork(): T {
        return measurementKit.sendMessage(getMessage()) as T
    }

    private suspend fun buildMessage(params: A) {
        _currentMessage = messageConstructor.invoke(params)
    }

    /**
     * Emits an empty loading state only when autoSubmit is set; otherwise the data shown so far
     * stays while the message is sent.
     */
    final override suspend fun emitLoading(
        scope: LiveDataScope<Resource<Any?>>,
        current: Any?
    ) {
        if (autoSubmit) {
            scope.emit(Resource.Loading(null))
        }
    }

    final override suspend fun prepare(argument: A) {
        // The argument replaces the current message.
        buildMessage(argument)
    }

    /**
     * Throws UninitializedPropertyAccessException if no message has been built yet.
     */
    final override fun getMessage(): M {
        return _currentMessage
    }
}
