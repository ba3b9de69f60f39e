package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import org.lanvibex.foundation.LanviBexMessage

/**
 * Holds the message built from the last stored args. storeResult must run before loadNetwork or
 * getMessage, or the lateinit read throws.
 */
@Suppress("UNCHECKED_CAST")
open class MessageHolder<in A, M : LanviBexMessage<out T>, T>(
    name: String,
    private val measurementKit: ManagedRuntime<MeasurementKit>,
    private val autoSubmit: Boolean,
    private val messageConstructor: suspend (args: A) -> M
) : BoundResource<A, M, T>(name) {

    lateinit var _currentMessage: M

    override fun shouldRefresh(data: Any, query: LiveData<*>): Boolean = true

    final override val lock: CoroutineContext = Dispatchers.Main

    override fun shouldFetch(): Boolean = true

    override suspend fun loadLocal(): Any {
        return MutableLiveData<Any>()
    }

    final override suspend fun loadNetwork(): Any? {
        return measurementKit.sendMessage(getMessage())
    }

    private suspend fun buildMessage(params: A) {
        _currentMessage = messageConstructor.invoke(params)
    }

    /**
     * Emits an EmptyAction only when autoSubmit is set. The star-projected scope is cast so that
     * it accepts Any?.
     */
    private suspend fun LiveDataScope<*>.dispatchIfEnabled() {
        if (autoSubmit) {
            val action = ActionEvents.EmptyAction(null)
            (this as LiveDataScope<Any?>).emit(action)
        }
    }

    override suspend fun saveResult(setData: Any) {
    }

    final override suspend fun storeResult(
        scope: LiveDataScope<*>,
        responseVal: Any
    ) {
        // Unchecked cast: the stored value is taken as the constructor args A and replaces the
        // current message.
        buildMessage(responseVal as A)
    }

    override suspend fun queryLocal(query: A, value: T): LiveData<MeasurementResult<T>> {
        return MutableLiveData<MeasurementResult<T>>(MeasurementData(value))
    }

    final override suspend fun emitLoading(
        scope: LiveDataScope<*>,
        value: Any
    ) {
        scope.dispatchIfEnabled()
    }

    /**
     * Throws UninitializedPropertyAccessException if no message has been built yet.
     */
    final override fun getMessage(): M {
        return _currentMessage
    }
}
