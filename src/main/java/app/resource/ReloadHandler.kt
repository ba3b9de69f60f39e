package app.resource

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.job

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.lanvibex.foundation.LanviBexMessage

/**
 * The loader of a LiveResource made from a [BoundResource]. Each call starts a new load; the
 * Boolean message is passed on as forceUpdate.
 */
internal class ReloadHandler<A, M : LanviBexMessage<*>, T, R>(
    private val resultRef: Ref.ObjectRef<Job?>,
    private val session: BoundResource<A, M, T>,
    private val baseContext: CoroutineContext,
    private val loader: (A, M, T) -> R,
) : (LiveResource<*, *>, Boolean, A) -> LiveData<Resource<Any?>> {
    override fun invoke(
        sender: LiveResource<*, *>,
        message: Boolean,
        argument: A,
    ): LiveData<Resource<Any?>> {
        // Cancel the previous load while it is still running.
        if (resultRef.element?.isActive == true) {
            resultRef.element?.cancel()
        }
        // Each load draws the next number from the shared tracer and stores it on the session, and
        // the collector gets the same number. The trace id then reads like "name (3)".
        val generation = tracer.incrementAndGet()
        session.generation.set(generation)
        val traceId = "${session.name} ($generation)"
        // The session context, when present, is added on top of baseContext, and each load gets
        // its own Job, a child of the enclosing one.
        val context = (session.context?.let { baseContext + it } ?: baseContext).let { baseContext ->
            val enclosingJob = baseContext[Job]
            baseContext + Job(enclosingJob)
        }
        // CoroutineContext.job throws IllegalStateException when the context holds no Job.
        val coroutineJob = context.job
        resultRef.element = coroutineJob
        // If that job is no longer active, no load starts and a Cancelled resource with null data
        // is returned.
        return if (coroutineJob.isActive) {
            liveData(
                context = context,
                block = BoundResource.MappedLiveDataCollector(
                    baseJob = coroutineJob,
                    forceUpdate = message,
                    session = session,
                    argument = argument,
                    generation = generation,
                    sender = sender,
                    traceId = traceId,
                    mapper = loader,
                ),
            )
        } else {
            MutableLiveData<Resource<Any?>>(
                Resource.Cancelled(currentValue = null),
            )
        }
    }
}
