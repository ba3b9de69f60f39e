package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.lanvibex.foundation.LanviBexMessage

/**
 * A resource backed by a message: a load builds the message for its argument, answers it from the
 * local store when that holds a current value, and otherwise sends it through the measurement kit.
 * The load itself is run by [MappedLiveDataCollector]; LiveResources are made with
 * [createLiveData] / [createLiveDataUnit].
 *
 * @param A the argument of a load
 * @param M the message sent
 * @param T the result of the message
 */
abstract class BoundResource<in A, M : LanviBexMessage<*>, T>(
    val name: String,
) {
    /** Added to the context of every load of this resource, if set. */
    open val context: CoroutineContext? = null

    /** The number of the latest load; a result of an older load is not published. */
    val generation = AtomicInteger(0)

    /** The context the steps of a load run in. */
    abstract val lock: CoroutineContext

    /** Builds the message for [argument]; [getMessage] returns it afterwards. */
    abstract suspend fun prepare(argument: A)

    /** The message built by the latest [prepare]. */
    abstract fun getMessage(): M

    /** The stored value of the current message, or null when results are not stored. */
    open suspend fun loadLocal(): LiveData<StoredValue<T>?>? = null

    /** Whether the message must be sent although [local] holds a current value. */
    open fun shouldLoad(args: A?, h: LiveData<StoredValue<T>?>): Boolean = true

    /** Sends the current message and returns its result. */
    abstract suspend fun loadNetwork(): T

    /** Keeps a result that was sent for. */
    open suspend fun saveResult(result: T) {}

    /** Publishes the state shown while the message is sent; [current] is the data shown so far. */
    abstract suspend fun emitLoading(scope: LiveDataScope<Resource<Any?>>, current: Any?)

    override fun toString(): String = "BoundResource($name)"

    /**
     * Runs one load of [session] for [sender] and publishes its states: the stored value when it
     * is current and [forceUpdate] is not set, otherwise the loading state and then the result
     * passed through [mapper], or the failure.
     */
    class MappedLiveDataCollector<A, M : LanviBexMessage<*>, T, R>(
        private val baseJob: Job,
        private val forceUpdate: Boolean,
        private val session: BoundResource<A, M, T>,
        private val argument: A,
        private val generation: Int,
        private val sender: LiveResource<*, *>,
        private val traceId: String,
        private val mapper: (A, M, T) -> R,
    ) : suspend (LiveDataScope<Resource<Any?>>) -> Unit {

        private fun isCurrent() = baseJob.isActive && session.generation.get() == generation

        override suspend fun invoke(scope: LiveDataScope<Resource<Any?>>) {
            withContext(session.lock) {
                val message = try {
                    session.prepare(argument)
                    session.getMessage()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    if (isCurrent()) scope.emit(Resource.Failure(sender.value?.data, e))
                    return@withContext
                }
                val local = session.loadLocal()
                val stored = local?.value
                if (stored != null && stored.isInitialized && !forceUpdate && !session.shouldLoad(argument, local)) {
                    if (isCurrent()) scope.emit(mapped(message, stored.value))
                    return@withContext
                }
                session.emitLoading(scope, sender.value?.data)
                val result = try {
                    session.loadNetwork()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    if (isCurrent()) scope.emit(Resource.Failure(sender.value?.data, e))
                    return@withContext
                }
                session.saveResult(result)
                if (isCurrent()) scope.emit(mapped(message, result))
            }
        }

        private fun map(message: M, result: T): Any? = mapper(argument, message, result)

        /** The mapped [result] as a success, or a failure when the mapper throws. */
        private fun mapped(message: M, result: T) = try {
            Resource.Success(map(message, result))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Resource.Failure(sender.value?.data, ResourceLoadException("Fatal exception in handling of live data resource $traceId", e))
        }
    }

    companion object {
        /** A LiveResource publishing the results of [holder] as they are. */
        fun <A, M : LanviBexMessage<*>, T> createLiveData(
            holder: BoundResource<A, M, T>,
            context: CoroutineContext,
            argument: A? = null,
        ): LiveResource<A, T> = holder.createLiveData(context, argument)

        /** A LiveResource publishing the results of [holder] passed through [combiner]. */
        fun <A, M : LanviBexMessage<*>, T, R> createLiveDataUnit(
            holder: BoundResource<A, M, T>,
            context: CoroutineContext,
            argument: A? = null,
            combiner: (A, M, T) -> R,
        ): LiveResource<A, R> = holder.createLiveDataUnit(context, argument, combiner)
    }
}
